/*
 * Holds banner timing and priority settings, with built-in defaults that the getters return until
 * initCtrl changes them. initCtrl reads three independent blocks from one JSON object. The main
 * banner block runs only when status is true, the floating-banner refresh only when
 * floatBannerStatus is true, and the template-banner timings only while the template flag is true.
 * Within each block, only keys that are present overwrite a field. Zero refresh and begin times
 * fall back to 30 seconds.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.model.BannerPriorityType;

import org.json.JSONObject;

public class BannerCtrl {

    private static BannerCtrl instance;

    // 默认30秒
    private int bannerRefreshTime = 30;
    // 默认0
    private int loadIntervalTime = 0;
    // 默认0
    private int maxCloseTimes = 0;
    // 默认系统
    private BannerPriorityType bannerPriorityType = BannerPriorityType.SYSTEM;
    //默认30秒
    private int floatBannerRefreshTime = 30;
    //默认关闭
    private boolean isOpenTemplateBanner = false;
    //默认30秒
    private int templateBannerBeginTime = 30;
    //默认30秒
    private int templateBannerRefreshTime = 30;
    //默认0
    private int templateBannerACBeginTime = 0;
    //默认0
    private int templateBannerACEndTime = 0;


    /**
     * Lazily creates the one shared instance that all callers read.
     */
    public static BannerCtrl getInstance() {
        if (instance == null) {
            instance = new BannerCtrl();
        }
        return instance;
    }

    public void initCtrl(JSONObject ctrlConfig) {
        // This is a local variable, so a config without status always counts as closed and nothing
        // from earlier calls carries over for this block.
        boolean isOpen = false;
        if (ctrlConfig.has("status")) {
            isOpen = ctrlConfig.optBoolean("status");
        }

        // The log happens before the status check, so closed configs are logged too.
        Log.i("BannerCtrl:" + ctrlConfig.toString());

        if (isOpen) {
            // 刷新间隔时间
            if (ctrlConfig.has("refreshIntervalSeconds")) {
                bannerRefreshTime = ctrlConfig.optInt("refreshIntervalSeconds");
                // A 0, which is also what optInt returns for a non-numeric value, is replaced with
                // 30 (for example 0 -> 30, 15 -> 15). Negative values are stored as given.
                if (bannerRefreshTime == 0) {
                    bannerRefreshTime = 30;
                }
            }

            // 加载的间隔时间
            if (ctrlConfig.has("loadIntervalSeconds")) {
                // No fallback here, so 0 is stored as given.
                loadIntervalTime = ctrlConfig.optInt("loadIntervalSeconds");
            }

            // 最大关闭次数
            if (ctrlConfig.has("maxCloseQuantity")) {
                maxCloseTimes = ctrlConfig.optInt("maxCloseQuantity");
            }

            // 优先级
            if (ctrlConfig.has("priorityType")) {
                // Only the exact, case-sensitive names TEMPLATE and NATIVE match. Any other
                // string, including "SYSTEM", leaves the current priority, which starts as SYSTEM
                // but may be TEMPLATE or NATIVE from an earlier call.
                String priorityType = ctrlConfig.optString("priorityType");
                if (BannerPriorityType.TEMPLATE.name().equals(priorityType)) {
                    bannerPriorityType = BannerPriorityType.TEMPLATE;
                } else if (BannerPriorityType.NATIVE.name().equals(priorityType)) {
                    bannerPriorityType = BannerPriorityType.NATIVE;
                }
            }
        }

        // This is local like isOpen, so the float refresh time changes only when this same config
        // has floatBannerStatus true.
        boolean floatBannerIsOpen = false;
        //浮标广告是否打开
        if(ctrlConfig.has("floatBannerStatus")){
            floatBannerIsOpen = ctrlConfig.optBoolean("floatBannerStatus");
        }
        //浮标刷新间隔时间
        if(floatBannerIsOpen && ctrlConfig.has("floatBannerRefreshIntervalSeconds")){
            // No zero fallback here, unlike the main refresh time, so 0 is stored.
            floatBannerRefreshTime = ctrlConfig.optInt("floatBannerRefreshIntervalSeconds");
        }

        //是否开启模板横幅
        if(ctrlConfig.has("nativeTemplateStatus")){
            // This is a field, so a later config that omits nativeTemplateStatus still runs the
            // template block with the value stored earlier.
            isOpenTemplateBanner = ctrlConfig.optBoolean("nativeTemplateStatus");
        }
        //是否开启模板横幅
        if(isOpenTemplateBanner){
            //模板开始时间
            if(ctrlConfig.has("nativeTemplateBeginSec")){
                // optInt is read twice for the same key. A result of 0 becomes 30 and any other
                // value is kept, for example 45 -> 45.
                templateBannerBeginTime = ctrlConfig.optInt("nativeTemplateBeginSec") == 0 ? 30 : ctrlConfig.optInt("nativeTemplateBeginSec");
            }
            //模板间隔时间间隔
            if(ctrlConfig.has("nativeTemplateIntervalSec")){
                templateBannerRefreshTime = ctrlConfig.optInt("nativeTemplateIntervalSec") == 0 ? 30 : ctrlConfig.optInt("nativeTemplateIntervalSec");
            }
            //点击模板关闭开始时间
            if(ctrlConfig.has("nativeTemplateCloseBeginSec")){
                // The close window start and end are stored as given, zero included.
                templateBannerACBeginTime = ctrlConfig.optInt("nativeTemplateCloseBeginSec");
            }
            //点击模板关闭结束时间
            if(ctrlConfig.has("nativeTemplateCloseEndSec")){
                templateBannerACEndTime = ctrlConfig.optInt("nativeTemplateCloseEndSec");
            }
        }
    }


    public int getBannerRefreshTime() {
        return bannerRefreshTime;
    }

    public int getLoadIntervalTime() {
        return loadIntervalTime;
    }

    public int getMaxCloseTimes() {
        return maxCloseTimes;
    }

    public BannerPriorityType getBannerPriorityType() {
        return bannerPriorityType;
    }

    public int getFloatBannerRefreshTime() {
        return floatBannerRefreshTime;
    }

    public boolean isOpenTemplateBanner() {
        return isOpenTemplateBanner;
    }

    public int getTemplateBannerBeginTime() {
        return templateBannerBeginTime;
    }

    public int getTemplateBannerRefreshTime() {
        return templateBannerRefreshTime;
    }

    public int getTemplateBannerACBeginTime() {
        return templateBannerACBeginTime;
    }

    public int getTemplateBannerACEndTime() {
        return templateBannerACEndTime;
    }
}
