/*
 * Holds interstitial display limits and the native interstitial style, read from a JSON control
 * object. The status flag is kept in a field and gates every other read. Missing keys keep the
 * defaults: 0 for the counts and times, and 1 for the style.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

public class IntersCtrl {

    private static IntersCtrl instance;
    /**
     * Kept across calls and has no getter; it only decides whether initCtrl reads the other keys.
     */
    private boolean isOpen = false;


    private int intersBeginTimes = 0;

    private int intersIntervalTimes = 0;

    private int intersIntervalTime = 0;

    private int intersToEvaluateNumber = 0;

    /**
     * The default style is 1, not 0, and stays when the key is missing or the config is closed.
     */
    private int nativeIntersStyle = 1;


    public static IntersCtrl getInstance() {
        if (instance == null) {
            instance = new IntersCtrl();
        }
        return instance;
    }

    public void initCtrl(JSONObject ctrlConfig) {
        if (ctrlConfig.has("status")) {
            isOpen = ctrlConfig.optBoolean("status");
        }
        // A closed config changes nothing below, not even the log.
        if (!isOpen) return;

        Log.i("IntersCtrl:" + ctrlConfig.toString());

        //展现开始次数
        if (ctrlConfig.has("beginQty")) {
            intersBeginTimes = ctrlConfig.optInt("beginQty");
        }
        // 展现间隔次数
        if (ctrlConfig.has("intervalQty")) {
            intersIntervalTimes = ctrlConfig.optInt("intervalQty");
        }
        // 展现间隔时间
        if (ctrlConfig.has("intervalSeconds")) {
            intersIntervalTime = ctrlConfig.optInt("intervalSeconds");
        }
        //插屏次数阈值
        if (ctrlConfig.has("intersToEvaluateNumber")) {
            intersToEvaluateNumber = ctrlConfig.optInt("intersToEvaluateNumber");
        }
        //原生插屏样式
        if (ctrlConfig.has("nativeScreenStyle")) {
            // Stored as any int; this code does not check it against a set of known styles.
            nativeIntersStyle = ctrlConfig.optInt("nativeScreenStyle");
        }

    }


    public int getIntersBeginTimes() {
        return intersBeginTimes;
    }

    public int getIntersIntervalTimes() {
        return intersIntervalTimes;
    }

    public int getIntersIntervalTime() {
        return intersIntervalTime;
    }

    public int getIntersToEvaluateNumber() {
        return intersToEvaluateNumber;
    }

    public int getNativeIntersStyle() {
        return nativeIntersStyle;
    }
}
