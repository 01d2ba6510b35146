/*
 * Holds interstitial format rates and an interstitial delay setting, read from one JSON object by
 * two independent steps. initCtrl always calls both steps in turn: the rate step is gated by
 * status and the delay step by delayStatus. Each gate flag is kept in a field, so an absent key
 * keeps its earlier value. Only the rate step logs the config.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

/**
 * 插屏多种样式概率及延迟弹出逻辑
 */
public class IntersMultipleCtrl {

    private static IntersMultipleCtrl instance;
    /**
     * Gates initIntersRate only and has no getter.
     */
    private boolean isOpen = false;
    //普通插屏
    private int intersRate = 100;
    //原生插屏
    private int nativeIntersRate = 0;
    //原生插屏中图
    private int nativeIntersRate2 = 0;
    //模板插屏
    private int templateIntersRate = 0;
    //插屏视频
    private int intersVideoRate = 0;
    //视频广告
    private int videoRate = 0;
    //开屏广告
    private int splashRate = 0;

    //插屏延迟策略开关
    private boolean isDelay = false;
    //插屏延迟开始时间
    private int delayBeginTime = 0;
    //插屏延迟结束时间
    private int delayEndTime = 0;
    //插屏延迟间隔次数
    private int delayIntervalTimes = 0;


    public static IntersMultipleCtrl getInstance() {
        if (instance == null) {
            instance = new IntersMultipleCtrl();
        }
        return instance;
    }

    /**
     * The delay step still runs when status is off, because initIntersRate's early return leaves
     * only that method.
     */
    public void initCtrl(JSONObject ctrlConfig) {
        initIntersRate(ctrlConfig);
        initIntersDelay(ctrlConfig);
    }

    /**
     * With no open config, getIntersRate returns 100 and every other rate returns 0.
     */
    private void initIntersRate(JSONObject ctrlConfig){
        if (ctrlConfig.has("status")) {
            isOpen = ctrlConfig.optBoolean("status");
        }
        if (!isOpen) return;

        Log.i("IntersMultipleCtrl:" + ctrlConfig.toString());

        //普通插屏概率
        if(ctrlConfig.has("screenRate")){
            // A config that opens the rates but omits screenRate keeps 100 here. For example,
            // nativeScreenRate 50 alone gives rates of 100 and 50.
            intersRate = ctrlConfig.optInt("screenRate");
        }
        //原生插屏概率
        if(ctrlConfig.has("nativeScreenRate")){
            nativeIntersRate = ctrlConfig.optInt("nativeScreenRate");
        }
        //原生插屏中图概率
        if(ctrlConfig.has("nativeScreenRate2")){
            nativeIntersRate2 = ctrlConfig.optInt("nativeScreenRate2");
        }
        //模板插屏概率
        if(ctrlConfig.has("templateScreenRate")){
            templateIntersRate = ctrlConfig.optInt("templateScreenRate");
        }
        //插屏视频概率
        if(ctrlConfig.has("videoScreenRate")){
            intersVideoRate = ctrlConfig.optInt("videoScreenRate");
        }
        //视频广告概率
        if(ctrlConfig.has("videoRate")){
            videoRate = ctrlConfig.optInt("videoRate");
        }
        //开屏广告概率
        if(ctrlConfig.has("splashRate")){
            splashRate = ctrlConfig.optInt("splashRate");
        }
    }

    /**
     * Reads the delay window and interval only when delayStatus is true, whether or not the rates
     * are open.
     */
    private void initIntersDelay(JSONObject ctrlConfig){
        if (ctrlConfig.has("delayStatus")) {
            isDelay = ctrlConfig.optBoolean("delayStatus");
        }
        // When closed, the delay values keep 0 or the values from an earlier open config.
        if (!isDelay) return;

        //插屏延迟开始时间
        if(ctrlConfig.has("popupBeginTime")){
            delayBeginTime = ctrlConfig.optInt("popupBeginTime");
        }
        //插屏延迟结束时间
        if(ctrlConfig.has("popupEndTime")){
            // Stored as given; the begin and end times are not compared with each other.
            delayEndTime = ctrlConfig.optInt("popupEndTime");
        }
        //插屏延迟间隔次数
        if(ctrlConfig.has("popupIntervalQuantity")){
            delayIntervalTimes = ctrlConfig.optInt("popupIntervalQuantity");
        }
    }

    public int getIntersRate() {
        return intersRate;
    }

    public int getNativeIntersRate() {
        return nativeIntersRate;
    }

    public int getNativeIntersRate2() {
        return nativeIntersRate2;
    }

    public int getTemplateIntersRate() {
        return templateIntersRate;
    }

    public int getIntersVideoRate() {
        return intersVideoRate;
    }

    public int getVideoRate() {
        return videoRate;
    }

    public int getSplashRate() {
        return splashRate;
    }

    /**
     * Returns the stored delayStatus, which a config without that key leaves unchanged.
     */
    public boolean isDelay() {
        return isDelay;
    }

    public int getDelayBeginTime() {
        return delayBeginTime;
    }

    public int getDelayEndTime() {
        return delayEndTime;
    }

    public int getDelayIntervalTimes() {
        return delayIntervalTimes;
    }
}
