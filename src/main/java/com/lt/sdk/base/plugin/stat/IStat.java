/*
 * Plugin contract keyed "stat": one string configures it, then onStat receives type/params event
 * pairs.
 */
package com.lt.sdk.base.plugin.stat;

import com.lt.sdk.base.plugin.IPlugin;

public interface IStat extends IPlugin {
    String TYPE = "stat";
    void initSDK(String params);
    void onStat(String type,String params);
}
