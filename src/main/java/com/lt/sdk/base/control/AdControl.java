/*
 * Fetches the ad configuration from the server and hands each JSON section to its matching
 * controller singleton. It then reports the raw JSON to the game through SDKPlatform with result
 * code 90. It also keeps process-wide ad state that other classes set: the sc and ic report flags,
 * banner close counts and timestamps, and the handler currently showing for each ad kind. The
 * singleton is created lazily on first use.
 */
package com.lt.sdk.base.control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.api.impl.AdConfigApi;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.ctrl.AdSwitchCtrl;
import com.lt.sdk.base.control.ctrl.BannerCtrl;
import com.lt.sdk.base.control.ctrl.InoutCtrl;
import com.lt.sdk.base.control.ctrl.IntersCtrl;
import com.lt.sdk.base.control.ctrl.IntersMultipleCtrl;
import com.lt.sdk.base.control.ctrl.JumpCtrl;
import com.lt.sdk.base.control.ctrl.SpecialCtrl;
import com.lt.sdk.base.control.ctrl.VirtualCtrl;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.pub.SDKPlatform;

import org.json.JSONObject;

/**
 * 广告控制：拉取广告配置并分发给各个Ctrl，记录广告展示状态
 */
public class AdControl {

    /**
     * Result code sent with the ad config JSON through SDKPlatform.onResult.
     */
    public static final int CODE_AD_CONFIG = 90;

    private static AdControl instance;

    private boolean sc = false;     //广告事件上报umeng
    private boolean ic = false;     //广告事件上报stat
    private boolean scClickNotBeClose = false;
    private boolean specialTemplateBannerOver = false;
    private int bannerCloseTimes = 0;
    private long bannerLastHideTime = 0;
    private long bannerLastBeCloseTime = 0;
    private long intersLastHideTime = 0;
    private AdHandler showBannerInst;
    private AdHandler showIntersInst;
    private AdHandler showVideoInst;

    public static AdControl getInstance() {
        if (instance == null) {
            instance = new AdControl();
        }
        return instance;
    }

    //拉取广告配置：游戏安装天数、是否设置了代理、游戏版本
    public void queryAdConfig(Context context) {
        // Defaults sent when package info cannot be read: 0 days and an empty version.
        int gameDays = 0;
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Whole days since first install, truncated: an install 36 hours ago gives 129,600,000
            // / 86,400,000 = 1.
            gameDays = (int) ((System.currentTimeMillis() - info.firstInstallTime) / (24 * 3600 * 1000L));
            // versionCode, not versionName, is what goes to the server.
            version = String.valueOf(info.versionCode);
        } catch (Exception e) {
            Log.e("get package info failed:" + e.getMessage());
        }
        // True when the http.proxyHost system property holds a non-empty value.
        boolean networkProxy = !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
        AdConfigApi.queryAdConfig(gameDays, networkProxy, version, new IApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Controllers are configured before the game is told, so a game reacting to code
                // 90 finds them already set up.
                initCtrl(data);
                SDKPlatform.getInstance().onResult(CODE_AD_CONFIG, data.toString());
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure only a log line is written. Controllers keep whatever config they
                // already had, and no callback reaches the game.
                Log.e("query ad config failed. code:" + code + ", msg:" + msg);
            }
        });
    }

    private void initCtrl(JSONObject data) {
        // optBoolean yields false when the key is missing or its value is not boolean-like.
        sc = data.optBoolean("sc");
        ic = data.optBoolean("ic");
        JSONObject part;
        // Each section is applied only when present as a JSON object; a missing one leaves that
        // controller untouched. Sections are applied from adSwitch first to virtual last.
        if ((part = data.optJSONObject("adSwitch")) != null) AdSwitchCtrl.getInstance().initCtrl(part);
        if ((part = data.optJSONObject("banner")) != null) BannerCtrl.getInstance().initCtrl(part);
        if ((part = data.optJSONObject("inters")) != null) IntersCtrl.getInstance().initCtrl(part);
        if ((part = data.optJSONObject("intersMultiple")) != null) IntersMultipleCtrl.getInstance().initCtrl(part);
        if ((part = data.optJSONObject("inout")) != null) InoutCtrl.getInstance().initCtrl(part);
        if ((part = data.optJSONObject("jump")) != null) JumpCtrl.getInstance().initCtrl(part);
        if ((part = data.optJSONObject("special")) != null) SpecialCtrl.getInstance().initCtrl(part);
        if ((part = data.optJSONObject("virtual")) != null) VirtualCtrl.getInstance().initCtrl(part);
    }

    public boolean isDisableRealNameSwitch() {
        return AdSwitchCtrl.getInstance().isDisableRealNameSwitch();
    }

    public boolean isSc() {
        return sc;
    }

    public boolean isIc() {
        return ic;
    }

    public boolean isScClickNotBeClose() {
        return scClickNotBeClose;
    }

    public void setScClickNotBeClose(boolean scClickNotBeClose) {
        this.scClickNotBeClose = scClickNotBeClose;
    }

    public void setSpecialTemplateBannerOver(boolean over) {
        this.specialTemplateBannerOver = over;
    }

    public void bannerCloseTimesIncrement() {
        bannerCloseTimes++;
    }

    public void setBannerLastHideTime(long time) {
        this.bannerLastHideTime = time;
    }

    public void setBannerLastBeCloseTime(long time) {
        this.bannerLastBeCloseTime = time;
    }

    /**
     * Unlike the banner setters, this stamps the current time itself instead of taking one from
     * the caller.
     */
    public void setIntersLastHideTime() {
        this.intersLastHideTime = System.currentTimeMillis();
    }

    public void setIsShowBannerInst(AdHandler inst) {
        this.showBannerInst = inst;
    }

    public void setIsShowIntersInst(AdHandler inst) {
        this.showIntersInst = inst;
    }

    public void setIsShowVideoInst(AdHandler inst) {
        this.showVideoInst = inst;
    }
}
