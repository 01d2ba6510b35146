/*
 * Runs one ad slot of a given type: it loads from a rotating list of ad IDs, shows when loaded,
 * and turns the slot's callbacks into shared state and result events. Subclasses fill in doLoad,
 * doShow, doHide and doTick, then call back onLoad, onShow, onHide, onClick, onClose and onReward.
 * Those callbacks update loadState and the show flags, tell the listener and AdControl, send Umeng
 * and Stat reports, and pass one shared adParams to SDKAdPlatform.onResult. tick is the driver:
 * while the slot is UNLOAD it schedules load on the main thread, and load moves it to LOADING. A
 * show call made before loading finishes is kept in ready2show and carried out in onLoad.
 */
package com.lt.sdk.base.plugin.ad;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdLoadState;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.stat.StatManager;
import com.lt.sdk.base.plugin.umg.UmengManager;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;

public class AdHandler {
    /**
     * show lets the listener refuse a display by returning false; onShow and onHide are told after
     * the slot's own callbacks run.
     */
    public interface AdHandlerListener {
        void onShow(AdHandler inst, boolean isSuc);
        void onHide(AdHandler inst);
        boolean show(AdHandler inst);
        void hide(AdHandler inst);
    }

    protected AdHandlerListener listener;

    public AdType type;
    public AdInstType instType;
    public boolean isShow = false;
    public boolean ready2show = false;
    protected String[] idList;
    protected int idIndex;
    /**
     * Set from the first onShow result and cleared in onHide, so onShow acts only once per
     * display.
     */
    protected boolean sucShow = false; // 是否show成功
    /**
     * Reset on a successful load, by show and by isReady; tick stops scheduling reloads once this
     * reaches twice the number of IDs.
     */
    protected int loadFailTimes = 0; // load失败次数
    protected long lastShowTime = 0; // 上一次show时间
    protected long lastHideTime = 0; // 上一次hide时间
    /**
     * Added up across displays in onHide; once it passes recordShowTimeSpace it goes back to 0 and
     * the slot is marked UNLOAD for a fresh load. Example: a limit of 30000 with displays of 20000
     * and 15000 gives 35000, which forces a reload.
     */
    private long recordShowTime = 0; // 当前累计有效展示时间
    /**
     * At the default of 0, any display time above 0 forces a reload after each hide.
     */
    protected long recordShowTimeSpace = 0; //当前累计最大时间间隔
    protected int doLoadIntervalTime = 3000; // 加载失败之后，下次加载时间间隔
    protected long lastDoLoadTime = 0; // 上一次加载时间
    private long loadStartTime = 0; //加载开始时间

    protected boolean banSc = false; //是否屏蔽sc上报
    protected boolean banIc = false; //是否屏蔽ic上报

    public int bannerShowPos = 0;
    // 浮标坐标位置比例
    public double floatIconRationX = 0.f;
    public double floatIconRationY = 0.f;
    // 当前广告点位
    public String sceneId = "";
    // 同段广告类型切换
    public boolean isVideoAsInters = false; //视频当插屏
    public boolean isIntersAsVideo = false; //插屏当视频

    /**
     * UNLOAD goes to LOADING in load, then to LOADED or UNLOAD in onLoad; a failed show or too
     * much display time puts it back to UNLOAD.
     */
    protected AdLoadState loadState = AdLoadState.UNLOAD; //加载状态
    //广告事件回调参数
    public AdParams adParams = new AdParams();
    // 视频回调参数
    public boolean isReward = false; //视频回调状态
    public double ecpm = 0.0; //视频收益
    /**
     * Must run before load, tick or getNextAdId, because they all index idList, which needs at
     * least one entry.
     */
    public void init(AdType type, AdInstType instType, String[] idList) {
        this.type = type;
        this.instType = instType;
        this.idList = idList;
        doInit();
    }

    protected void doInit() {
    }

    protected void logD(String msg) {
        Log.d("[" + instType + "] " + msg);
    }

    /**
     * Resets the per-event fields on the shared adParams but keeps the adId set by load; it
     * returns that same object, so later setter chains change the shared instance.
     */
    protected AdParams genAdParams() {
        adParams
                .setType(this.type)
                .setInstType(this.instType)
                .setSceneId(sceneId)
                .setReady(false)
                .setAdLoadTime(0)
                .setReward(false)
                .setErrorMsg("")
                .setVideoAsInters(false)
                .setIntersAsVideo(false);
        return this.adParams;
    }

    public void setListener(AdHandlerListener listener) {
        this.listener = listener;
    }

    /**
     * Runs only from UNLOAD, so repeated ticks while loading or loaded do nothing. idIndex wraps
     * around: with 3 IDs the loads use 0, 1, 2, 0, and so on.
     */
    public void load() {
        if (this.loadState != AdLoadState.UNLOAD) {
            return;
        }
        this.loadState = AdLoadState.LOADING;
        if (idIndex >= idList.length) {
            idIndex = 0;
        }
        logD("load:" + idIndex + " : " + idList[idIndex]);
        adParams.setAdId(idList[idIndex]);
        loadStartTime = System.currentTimeMillis();
        this.doLoad(idList[idIndex]);
        idIndex++;
    }

    /**
     * A call while already showing, or while waiting for a show, only clears the failure count.
     * Otherwise the listener may refuse, and isShow is set before the load check so onShow and
     * onHide see the request.
     */
    public void show() {
        if (isShow || ready2show) {
            loadFailTimes = 0;
            return;
        }
        boolean ret = listener.show(this);
        if (!ret) {
            return;
        }
        isShow = true;

        // The ad is already on screen from an earlier successful onShow, so doShow is not called
        // again.
        if (sucShow) return;
        logD("show: " + this.loadState);
        // 未加载完成，等加载成功后再展示
        if (this.loadState != AdLoadState.LOADED) {
            // onLoad will call doShow when the load succeeds.
            ready2show = true;
            loadFailTimes = 0;
            return;
        }
        doShow();
    }
    /**
     * Uses the same wrap-around rotation as load but leaves loadState unchanged.
     */
    protected String getNextAdId() {
        if (idIndex >= idList.length) {
            idIndex = 0;
        }
        logD("getNextAdId: " + idIndex + ":" + idList[idIndex]);
        String ret = idList[idIndex];
        idIndex++;
        return ret;
    }

    protected void doShow() {

    }
    public boolean isReady() {
        // Polling readiness also clears the failure count, which lets tick start retrying loads
        // again.
        loadFailTimes = 0;
        return this.loadState == AdLoadState.LOADED;
    }

    /**
     * isShow is cleared only in onHide, so the subclass must report onHide after doHide.
     */
    public void hide() {
        if (!isShow) return;
        lastHideTime = System.currentTimeMillis();
        if (type == AdType.Banner) {
            AdControl.getInstance().setBannerLastHideTime(lastHideTime);
        }
        doHide();
    }

    protected void doHide() {

    }
    /**
     * Example: with 2 IDs, 4 failed loads in a row stop automatic reloading until something resets
     * loadFailTimes.
     */
    public void tick() {
        if (this.loadState != AdLoadState.UNLOAD) {
            this.doTick();
            return;
        }
        if (this.loadFailTimes >= idList.length * 2) {
            this.doTick();
            return;
        }
        SDKPlatform.getInstance().runOnMainThread(this::load);
    }

    protected void doLoad(String adId) {

    }
    protected void doTick() {

    }

    // 回调方法
    protected void onLoad(boolean isSuc, String msg) {
        // Sends 1007 on success or 1005 on failure, with the time taken since load started.
        logD("onLoad:" + isSuc + ":" + (msg != null ? msg : ""));
        if (isSuc) {
            this.loadState = AdLoadState.LOADED;
            loadFailTimes = 0;
            if (this.ready2show) {
                this.doShow();
            }
        } else {
            this.loadState = AdLoadState.UNLOAD;
            loadFailTimes++;
        }
        long loadEndTime = System.currentTimeMillis();
        genAdParams()
                .setAdLoadTime(loadEndTime - this.loadStartTime)
                .setErrorMsg(msg);
        SDKAdPlatform.getInstance().onResult(isSuc ? 1007 : 1005, this.adParams);
    }

    protected void onShow(boolean isSuc, String msg) {
        // The display arrived after hide already cleared isShow, so the ad is taken down at once.
        if (!isShow) {
            doHide();
            return;
        }
        if (sucShow) {// 只执行一次
            return;
        }
        logD("onShow: " + isSuc + " : " + (msg != null ? msg : ""));
        sucShow = isSuc;
        if (isSuc) {
            this.lastShowTime = System.currentTimeMillis();
            switch (type) {
                case Banner:
                    AdControl.getInstance().setIsShowBannerInst(this);
                    break;
                case Inters:
                    AdControl.getInstance().setIsShowIntersInst(this);
                    break;
                case Video:
                    AdControl.getInstance().setIsShowVideoInst(this);
                    break;
            }
        } else {
            // Marks the slot for reload; on the main thread, if the show is still wanted, it hides
            // the ad and loads the next ID.
            this.loadState = AdLoadState.UNLOAD;
            SDKPlatform.getInstance().runOnMainThread(() -> {
                if (isShow) {
                    hide();
                    load();
                }
            });
        }
        listener.onShow(this, isSuc);


        // The AdControl flag lasts for one use: it is cleared here and stops the Umeng onShow
        // report for this display only.
        boolean isScClickNotBeClose = false;
        if (AdControl.getInstance().isScClickNotBeClose()) {
            isScClickNotBeClose = true;
            AdControl.getInstance().setScClickNotBeClose(false);
        }
        if (!isScClickNotBeClose && AdControl.getInstance().isSc() && !banSc) {
            UmengManager.getInstance().report(type.getAdType(), "onShow");
        }
        if (AdControl.getInstance().isIc() && !banIc) {
            StatManager.getInstance().report(type.getAdType(), "onShow");
        }
        SDKAdPlatform.getInstance().onResult(isSuc ? 1001 : 1009, genAdParams().setErrorMsg(msg) );
    }

    protected void onHide() {
        if (!isShow) {
            return;
        }
        sucShow = false;
        logD("onHide");

        // 记录有效展示时间
        if (this.loadState != AdLoadState.LOADING) {
            if (lastShowTime > 0) {
                this.recordShowTime += Math.abs(System.currentTimeMillis() - lastShowTime);
                if (this.recordShowTime > this.recordShowTimeSpace) {
                    this.recordShowTime = 0;
                    this.loadState = AdLoadState.UNLOAD;
                }
                this.lastShowTime = 0;
            }
        }

        ready2show = false;
        isShow = false;
        listener.onHide(this);


        if (AdControl.getInstance().isSc()) {
            if (instType == AdInstType.SpecialTemplateBanner) {
                AdControl.getInstance().setSpecialTemplateBannerOver(false);
            } else if (type == AdType.Banner) {
                AdControl.getInstance().setSpecialTemplateBannerOver(true);
            }
            UmengManager.getInstance().report(type.getAdType(), "onHide");
        }
        if (AdControl.getInstance().isIc()) {
            StatManager.getInstance().report(type.getAdType(), "onHide");
        }
        // 视频当插屏，插屏关闭回调
        SDKAdPlatform.getInstance().onResult(1002, genAdParams().setVideoAsInters(isVideoAsInters));
        isVideoAsInters = false;

        // 插屏当视频，并且当前插屏关闭，回调奖励
        if (isIntersAsVideo) {
            // 回调视频播放完成
            adParams.setType(AdType.Video)
                    .setInstType(AdInstType.Video)
                    .setIntersAsVideo(isIntersAsVideo)
                    .setReward(true)
                    .setErrorMsg("插屏作为视频，回调奖励");
            SDKAdPlatform.getInstance().onResult(1004, adParams);
            isIntersAsVideo = false;
        }
    }

    public void onClick() {
        logD("onClick");
        if (AdControl.getInstance().isSc()) {
            UmengManager.getInstance().report(type.getAdType(), "onClick");
        }
        if (AdControl.getInstance().isIc()) {
            StatManager.getInstance().report(type.getAdType(), "onClick");
        }
        SDKAdPlatform.getInstance().onResult(1003, genAdParams());
    }

    public void onClose() {
        logD("onClose");
        // Tells AdControl about user closes: banners count close times, and interstitials, or
        // videos used as interstitials, record their last hide time.
        switch (type) {
            case Banner:
                AdControl.getInstance().bannerCloseTimesIncrement();
                AdControl.getInstance().setBannerLastBeCloseTime(System.currentTimeMillis());
                break;
            case Inters:
                AdControl.getInstance().setIntersLastHideTime();
                break;
            case Video:
                if (isVideoAsInters) {
                    AdControl.getInstance().setIntersLastHideTime();
                }
                break;
        }
        SDKAdPlatform.getInstance().onResult(1010, genAdParams());
    }

    public void onReward(boolean isReward) {
        logD("onReward:" + isReward + " isVideoAsInters:" + isVideoAsInters + " isIntersAsVideo:" + isIntersAsVideo);
        // No reward result is sent when a video stood in for an interstitial.
        if (isVideoAsInters) return;
        genAdParams().setReward(isReward);
        SDKAdPlatform.getInstance().onResult(1004, adParams);
    }
}
