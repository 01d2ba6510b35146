/*
 * Single facade over one IAd plugin, set up by initPlugin. The plugin field also marks whether
 * setup worked: it is null if plugin.init threw. Every call checks isInitSuccess first. When setup
 * failed, the flag queries return false and banner, native and float-icon calls do nothing.
 * showInters and showVideo instead send a result with an error message, so callers still get a
 * callback.
 */
package com.lt.sdk.base.plugin.ad;

import android.app.Activity;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.pub.SDKAdPlatform;

public class AdManager {

    private static AdManager instance;
    private IAd adPlugin;

    /**
     * Created lazily on the first call.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 初始化广告
     */
    public void initPlugin(Activity activity, IAd plugin) {
        // The plugin is stored before init; if init throws, it is set back to null, so a partly
        // set-up plugin is never used.
        try {
            adPlugin = plugin;
            plugin.init(activity);
        } catch (Exception e) {
            e.printStackTrace();
            adPlugin = null;
            Log.e("ad init plugin error:" + e.getMessage());
        }
    }

    /**
     * 是否初始化成功
     */
    public boolean isInitSuccess() {
        return adPlugin != null;
    }

    // banner
    public void showBanner(int pos) {
        if (!isInitSuccess()) {
            return;
        }
        adPlugin.showBanner(pos);
    }

    public void hideBanner() {
        if (!isInitSuccess()) {
            return;
        }
        adPlugin.hideBanner();
    }

    // 插屏
    public boolean getIntersFlag() {
        if (!isInitSuccess()) {
            return false;
        }
        return adPlugin.getIntersFlag();
    }

    public void showInters() {
        if (!isInitSuccess()) {
            // Sends result 1002 without contacting the plugin, so a caller waiting for the
            // interstitial's close result is not left waiting.
            SDKAdPlatform.getInstance().onResult(1002,
                    new AdParams().setType(AdType.Inters).setErrorMsg("广告组件未初始化完成"));
            return;
        }
        adPlugin.showInters();
    }

    public boolean getVideoFlag() {
        if (!isInitSuccess()) {
            return false;
        }
        return adPlugin.getVideoFlag();
    }

    public void showVideo() {
        if (!isInitSuccess()) {
            // Sends result 1004 with the error message, so a caller waiting for the video's reward
            // result still gets one.
            SDKAdPlatform.getInstance().onResult(1004,
                    new AdParams().setType(AdType.Video).setErrorMsg("广告组件未初始化完成"));
            return;
        }
        adPlugin.showVideo();
    }

    public boolean getNativeBigFlag() {
        if (!isInitSuccess()) {
            return false;
        }
        return adPlugin.getNativeBigFlag();
    }

    public void showNativeBig() {
        if (!isInitSuccess()) {
            return;
        }
        adPlugin.showNativeBig();
    }

    public void hideNativeBig() {
        if (!isInitSuccess()) {
            return;
        }
        adPlugin.hideNativeBig();
    }

    public boolean getFloatIconFlag() {
        if (!isInitSuccess()) {
            return false;
        }
        return adPlugin.getFloatIconFlag();
    }

    public void showFloatIcon(double floatIconRationX, double floatIconRationY) {
        if (!isInitSuccess()) {
            return;
        }
        adPlugin.showFloatIcon(floatIconRationX, floatIconRationY);
    }

    public void hideFloatIcon() {
        if (!isInitSuccess()) {
            return;
        }
        adPlugin.hideFloatIcon();
    }

    public boolean isSupportMethod(String method) {
        // Always false; no special methods are supported here.
        return false;
    }

    public void invokeSpecialMethod(String name) {

    }

    // 查询广告是否可展示
    public boolean isReadyWithAdInstType(AdInstType instType) {
        // Only Video is handled; every other instance type counts as not ready.
        switch (instType) {
            case Video: {
                return AdManager.getInstance().getVideoFlag();
            }
        }
        return false;
    }
    // 播放广告
    public boolean showWithAdInstType(AdInstType instType) {
        switch (instType) {
            case Video: {
                // Returns true once the video request is passed on, even when the plugin is
                // missing, because showVideo then sends the failure result itself.
                AdManager.getInstance().showVideo();
                return true;
            }
        }
        return false;
    }
}
