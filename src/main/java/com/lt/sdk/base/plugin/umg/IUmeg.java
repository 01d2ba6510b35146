/*
 * Plugin contract keyed "tools": initPm takes a configuration string, then onResult receives
 * type/params string pairs.
 */
package com.lt.sdk.base.plugin.umg;

import com.lt.sdk.base.plugin.IPlugin;

public interface IUmeg extends IPlugin {


    String TYPE = "tools";

    void initPm(String params);
    void onResult(String type,String params);
}
