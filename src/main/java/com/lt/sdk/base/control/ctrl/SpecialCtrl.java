/*
 * Holds one flag, adAttribution, read from a JSON control object. Unlike the gated ctrls, it is
 * read with no status check and the config is always logged.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

public class SpecialCtrl {

    private static SpecialCtrl instance;

    public static SpecialCtrl getInstance() {
        if (instance == null) {
            instance = new SpecialCtrl();
        }
        return instance;
    }

    private boolean adAttribution = false;      //系统归因开关  true是打开

    public void initCtrl(JSONObject ctrlConfig) {

        Log.i("SpecialCtrl:" + ctrlConfig.toString());

        if (ctrlConfig.has("adAttribution")) {
            // optBoolean turns a non-boolean value into false, so a present but bad value switches
            // it off.
            adAttribution = ctrlConfig.optBoolean("adAttribution");
        }
    }

    public boolean isAdAttribution() {
        return adAttribution;
    }

}
