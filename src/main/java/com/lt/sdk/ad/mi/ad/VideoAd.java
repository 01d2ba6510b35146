/*
 * Loads and shows a Xiaomi rewarded video on the main activity. Loading keeps the returned ad
 * object. Showing attaches an interaction listener before showAd, so show, click, error, close and
 * reward events reach the base class. The reward flag is set by onAdReward and cleared on skip,
 * then reported once in doHide and reset. doHide also destroys the ad and, if the controller's
 * setting allows, asks the controller to show an interstitial.
 */
package com.lt.sdk.ad.mi.ad;

import android.app.Activity;

import com.lt.sdk.ad.mi.XiaomiAdCtrl;
import com.lt.sdk.ad.mi.XiaomiAdHandle;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.pub.SDKPlatform;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

/**
 * 视频广告
 */

public class VideoAd extends XiaomiAdHandle {

    private Activity activity;

    private MMAdRewardVideo videoAd;
    /**
     * Loaded ad; null until a load succeeds and again after doHide destroys it.
     */
    private MMRewardVideoAd videoAdObj;

    @Override
    protected void doInit() {
        super.doInit();
        activity = SDKPlatform.getInstance().getMainActivity();
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);

        //building Config
        MMAdConfig adConfig = new MMAdConfig();//创建配置
        adConfig.supportDeeplink = true;  //是否支持深度链接
        adConfig.imageWidth = 1080;//单位：pix
        adConfig.imageHeight = 1920;//单位：pix
        adConfig.viewWidth = 1080;//单位：pix  设置全屏view的宽度
        adConfig.viewHeight = 1920; //单位：pix  设置全屏view高度
        adConfig.rewardCount = 1;//激励视频有效

        //options: 初始化视频页面
        adConfig.setRewardVideoActivity(activity); //激励视频需要这个参数
        //创建激励视频广告对象
        videoAd = new MMAdRewardVideo(activity, adId);
        // The loader is recreated for every load, and its listener reports through onLoad; a null
        // ad counts as a failure.
        videoAd.onCreate();
        videoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                if (mmRewardVideoAd != null) {
                    videoAdObj = mmRewardVideoAd;
                    onLoad(true, null);
                } else {
                    onLoad(false, "mmRewardVideoAd is null.");
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                onLoad(false, mmAdError.toString());
            }
        });
    }

    @Override
    protected void doShow() {
        super.doShow();
        if (videoAdObj == null) {
            onShow(false, "videoAdObj is null.");
            return;
        }

        // The listener is attached before showAd so events raised while showing reach onShow,
        // onClick and the reward flag.
        videoAdObj.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd rewardVideoAd) {
                onShow(true, null);
            }

            @Override
            public void onAdClicked(MMRewardVideoAd rewardVideoAd) {
                onClick();
            }

            @Override
            public void onAdError(MMRewardVideoAd rewardVideoAd, MMAdError mmAdError) {
                onShow(false, mmAdError.toString());
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd rewardVideoAd) {
                Log.d("onAdVideoComplete");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd rewardVideoAd) {
                // The close is reported first; the reward is reported later from doHide.
                onClose();
                hide();
            }

            @Override
            public void onAdReward(MMRewardVideoAd rewardVideoAd, MMAdReward mmAdReward) {
                Log.d("onAdReward");
                isReward = true;
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd rewardVideoAd) {
                Log.d("onAdVideoSkipped");
                // A skip clears the flag, so doHide reports no reward unless onAdReward fires
                // after the skip.
                isReward = false;
            }
        });

        videoAdObj.showAd(activity);
    }

    @Override
    protected void doHide() {
        super.doHide();
        if (videoAdObj != null) {
            videoAdObj.destroy();
            videoAdObj = null;
        }

        // The reward result is reported once per hide and then reset, so the next video starts
        // without a reward.
        onReward(isReward);
        isReward = false;
        onHide();

        // When the controller's setting is on, closing a video asks it to show an interstitial.
        if (XiaomiAdCtrl.getInstance().isShowIntersAfterVideoClose())
            XiaomiAdCtrl.getInstance().ejectAd(AdType.Inters, AdInstType.Inters, false);
    }
}
