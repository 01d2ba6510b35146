/*
 * Owns one banner, one interstitial and one video handler. init configures each of them from
 * comma-separated ad unit ids read from server params, then drives all three with a tick every
 * second. Show requests from XiaomiAd or ejectAd pick a handler and call its show. The controller
 * is also every handler's listener, and it logs show and hide results. Each call to init posts the
 * tick runnable again, so a second call starts a second tick chain.
 */
package com.lt.sdk.ad.mi;

import android.os.Handler;
import android.os.Looper;

import com.lt.sdk.ad.mi.ad.TemplateBannerAd;
import com.lt.sdk.ad.mi.ad.TemplateInters;
import com.lt.sdk.ad.mi.ad.VideoAd;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.server.ServerManager;

/**
 * 小米广告控制：持有横幅、插屏、视频handler，定时tick让其加载
 */
public class XiaomiAdCtrl implements AdHandler.AdHandlerListener {

    private static final int TICK_INTERVAL = 1000;

    private static XiaomiAdCtrl instance;

    /**
     * Bound to the main looper, so ticks run on the UI thread whichever thread calls init.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TemplateBannerAd bannerAd = new TemplateBannerAd();
    private final TemplateInters intersAd = new TemplateInters();
    private final VideoAd videoAd = new VideoAd();

    /**
     * Ticks the handlers in a fixed order, then reposts itself, so the chain keeps running;
     * nothing in this class removes it.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            bannerAd.tick();
            intersAd.tick();
            videoAd.tick();
            handler.postDelayed(this, TICK_INTERVAL);
        }
    };

    public static XiaomiAdCtrl getInstance() {
        if (instance == null) {
            instance = new XiaomiAdCtrl();
        }
        return instance;
    }

    public void init() {
        initHandler(bannerAd, AdType.Banner, AdInstType.Banner, "MI_BANNER_IDS");
        initHandler(intersAd, AdType.Inters, AdInstType.Inters, "MI_INTERS_IDS");
        initHandler(videoAd, AdType.Video, AdInstType.Video, "MI_VIDEO_IDS");
        handler.post(tickRunnable);
    }

    private void initHandler(AdHandler adHandler, AdType type, AdInstType instType, String idsKey) {
        adHandler.setListener(this);
        // split on commas: "id1,id2" gives two ids, while an empty value gives one empty id rather
        // than none.
        adHandler.init(type, instType, ServerManager.getInstance().getStrParamsByKey(idsKey).split(","));
    }

    public String getAdOrientation() {
        return ServerManager.getInstance().getStrParamsByKey("MI_AD_ORIENTATION");
    }

    //视频关闭后是否弹出插屏
    public boolean isShowIntersAfterVideoClose() {
        return ServerManager.getInstance().getBoolParamsByKey("MI_INTERS_AFTER_VIDEO");
    }

    //弹出广告
    public void ejectAd(AdType type, AdInstType instType, boolean isIntersAsVideo) {
        Log.d("ejectAd:" + type + " " + instType);
        // A Video instType wins over type, so (Inters, Video) goes to videoAd. Otherwise a Banner
        // type goes to bannerAd and anything else to intersAd.
        AdHandler adHandler = instType == AdInstType.Video ? videoAd : (type == AdType.Banner ? bannerAd : intersAd);
        // Set before show so the handler sees the flag for this display.
        adHandler.isIntersAsVideo = isIntersAsVideo;
        adHandler.show();
    }

    public void showBanner(int pos) {
        bannerAd.bannerShowPos = pos;
        bannerAd.show();
    }

    public void hideBanner() {
        bannerAd.hide();
    }

    public boolean getIntersFlag() {
        return intersAd.isReady();
    }

    public void showInters() {
        intersAd.show();
    }

    public boolean getVideoFlag() {
        return videoAd.isReady();
    }

    public void showVideo() {
        videoAd.show();
    }

    @Override
    public void onShow(AdHandler inst, boolean isSuc) {
        Log.d(inst.type + " onShow:" + isSuc);
    }

    @Override
    public void onHide(AdHandler inst) {
        Log.d(inst.type + " onHide");
    }

    /**
     * Returns true for every handler without checking any state.
     */
    @Override
    public boolean show(AdHandler inst) {
        return true;
    }

    @Override
    public void hide(AdHandler inst) {
        inst.hide();
    }
}
