/*
 * Plugin contract keyed "umg": initSDK takes a configuration string, then onResult receives
 * type/params string pairs.
 */
package com.lt.sdk.base.plugin.umg;

import com.lt.sdk.base.plugin.IPlugin;

public interface IUmeng extends IPlugin {


    String TYPE = "umg";

    void initSDK(String params);
    void onResult(String type,String params);
}
