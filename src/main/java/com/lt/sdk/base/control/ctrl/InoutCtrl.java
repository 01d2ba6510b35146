/*
 * Holds a begin count, an interval time, an interval count and per-format launch rates for inout.
 * All are read from a JSON control object and start at 0. initCtrl stores the status flag in a
 * field and returns before logging or reading anything else when it is false. isOpen exposes that
 * flag so callers can tell whether the numbers came from an open config. Each number changes only
 * when its key is present.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

//插屏拉起概率配置
public class InoutCtrl {
    private static InoutCtrl instance;
    /**
     * Kept across calls, so a later config without status leaves the gate as it was.
     */
    private boolean isOpen = false;
    //开始次数
    private int inoutBeginTimes = 0;
    //时间间隔
    private int inoutIntervalTime = 0;
    //次数间隔
    private int inoutIntervalTimes = 0;
    //原生插屏拉起概率
    private int nativeIntersRate = 0;
    //原生开屏拉起概率
    private int nativeSplashRate = 0;
    //普通插屏拉起概率
    private int intersRate = 0;
    //开屏拉起概率
    private int splashRate = 0;
    //模板插屏拉起概率
    private int templateIntersRate = 0;
    //插屏视频拉起概率
    private int intersVideoRate = 0;


    public static InoutCtrl getInstance() {
        if (instance == null) {
            instance = new InoutCtrl();
        }
        return instance;
    }

    public void initCtrl(JSONObject ctrlConfig) {
        if (ctrlConfig.has("status")) {
            isOpen = ctrlConfig.optBoolean("status");
        }
        // When closed, the schedule and rates keep their defaults or the values from an earlier
        // open config.
        if (!isOpen) return;

        Log.i("InoutCtrl:" + ctrlConfig.toString());

        //曝光开始次数
        if (ctrlConfig.has("beginQuantity")) {
            // optInt reads a numeric string as its number and truncates a decimal. A non-numeric
            // value or null gives 0.
            inoutBeginTimes = ctrlConfig.optInt("beginQuantity");
        }
        //曝光间隔时间间隔
        if (ctrlConfig.has("intervalSeconds")) {
            inoutIntervalTime = ctrlConfig.optInt("intervalSeconds");
        }
        //曝光间隔次数
        if (ctrlConfig.has("intervalQuantity")) {
            inoutIntervalTimes = ctrlConfig.optInt("intervalQuantity");
        }
        //原生插屏拉起概率
        if (ctrlConfig.has("nativeScreenRate")) {
            // Rates are stored as raw ints; nothing here limits their range or makes them add up
            // to a total.
            nativeIntersRate = ctrlConfig.optInt("nativeScreenRate");
        }
        //原生开屏拉起概率
        if (ctrlConfig.has("nativeSplashRate")) {
            nativeSplashRate = ctrlConfig.optInt("nativeSplashRate");
        }
        //普通插屏拉起概率
        if (ctrlConfig.has("screenRate")) {
            intersRate = ctrlConfig.optInt("screenRate");
        }
        //开屏拉起概率
        if (ctrlConfig.has("splashRate")) {
            splashRate = ctrlConfig.optInt("splashRate");
        }
        //模板插屏拉起概率
        if (ctrlConfig.has("templateScreenRate")) {
            templateIntersRate = ctrlConfig.optInt("templateScreenRate");
        }
        //插屏视频拉起概率
        if (ctrlConfig.has("screenVideoRate")) {
            intersVideoRate = ctrlConfig.optInt("screenVideoRate");
        }
    }

    /**
     * True only after a config set status to true; the other getters return values whether or not
     * this is true.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public int getInoutBeginTimes() {
        return inoutBeginTimes;
    }

    public int getInoutIntervalTime() {
        return inoutIntervalTime;
    }

    public int getInoutIntervalTimes() {
        return inoutIntervalTimes;
    }

    public int getNativeIntersRate() {
        return nativeIntersRate;
    }

    public int getNativeSplashRate() {
        return nativeSplashRate;
    }

    public int getIntersRate() {
        return intersRate;
    }


    public int getSplashRate() {
        return splashRate;
    }

    public int getTemplateIntersRate() {
        return templateIntersRate;
    }

    public int getIntersVideoRate() {
        return intersVideoRate;
    }
}
