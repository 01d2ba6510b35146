/*
 * Shows a Xiaomi template ad as a full-screen interstitial, in a layout that doInit inflates once,
 * adds to the main activity's content and keeps hidden. Each load passes that layout's inner
 * container to the template loader and keeps the first ad returned. The whole layout becomes
 * visible only when the SDK reports the ad shown. At that point a handler schedules a hide ten
 * seconds later, which acts only if no failure or hide has cleared nowAdNotBeHide. Hiding empties
 * and hides the container and destroys the ad.
 */
package com.lt.sdk.ad.mi.ad;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lt.sdk.ad.mi.XiaomiAdCtrl;
import com.lt.sdk.ad.mi.XiaomiAdHandle;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.pub.SDKPlatform;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

public class TemplateInters extends XiaomiAdHandle {

    private Activity activity;

    private MMTemplateAd templateAd;
    private ViewGroup container;                            // 模板广告容器
    private View nativeTemplateIntersView;                  // 自定义布局

    /**
     * True while a shown ad may still be on screen; failures and doHide clear it so the delayed
     * runnable does nothing.
     */
    private boolean nowAdNotBeHide = true;
    private Handler delayHideHandler = null;

    /**
     * Scheduled ten seconds after a successful show; it hides the ad only if nothing has hidden it
     * or failed it in the meantime.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 判断当前广告是否展示的
            if (nowAdNotBeHide) {
                // 广告销毁
                hide();
            }
        }
    };

    @Override
    protected void doInit() {
        super.doInit();

        activity = SDKPlatform.getInstance().getMainActivity();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(activity);

        nativeTemplateIntersView = inflater.inflate(
                activity.getResources().getIdentifier("xiaomi_template_inters", "layout"
                        , activity.getPackageName()), null);

        container = nativeTemplateIntersView.findViewById(
                activity.getResources().getIdentifier("ad_container", "id"
                        , activity.getPackageName()));

        // The layout is added once per init and kept hidden until an ad reports it is shown.
        activity.addContentView(nativeTemplateIntersView, params);
        nativeTemplateIntersView.setVisibility(View.GONE);
        // The handler binds to the Looper of the thread running doInit, and the delayed hide runs
        // there.
        delayHideHandler = new Handler();
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);

        // 设置横竖屏
        MMAdConfig adConfig = new MMAdConfig();
        // 设置图片的宽度和高度，单位为pix（px）
        if ("landscape".equals(XiaomiAdCtrl.getInstance().getAdOrientation())) {
            adConfig.imageWidth = 1920;
            adConfig.imageHeight = 1080;
        } else {
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
        }
        adConfig.setTemplateContainer(container);

        MMAdTemplate adTemplate = new MMAdTemplate(activity, adId);
        adTemplate.onCreate();
        adTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if (list != null && list.size() > 0) {
                    // Only the first ad is kept; an empty or null list is a load failure.
                    templateAd = list.get(0);
                    onLoad(true, null);
                } else {
                    onLoad(false, "list == null or list.size() == 0");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                onLoad(false, mmAdError.toString());
            }
        });
    }

    @Override
    protected void doShow() {
        super.doShow();
        // A missing ad or container fails the show at once and clears the flag, so no delayed hide
        // acts on it.
        if (templateAd == null || container == null) {
            onShow(false, "templateAd is null or container is null");
            nowAdNotBeHide = false;
            return;
        }
        // An earlier doHide may have set the container to GONE, so it is made visible again.
        container.setVisibility(View.VISIBLE);
        templateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdRenderFailed() {
                nowAdNotBeHide = false;
                onShow(false, "onAdRenderFailed");
            }

            @Override
            public void onError(MMAdError mmAdError) {
                nowAdNotBeHide = false;
                onShow(false, mmAdError.toString());
            }

            @Override
            public void onAdShow() {
                // Visibility and the timer are handled on the main thread; the outer layout
                // becomes visible only here.
                SDKPlatform.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null
                                && nativeTemplateIntersView != null) {
                            nativeTemplateIntersView.setVisibility(View.VISIBLE);
                            onShow(true, null);
                            nowAdNotBeHide = true;

                            // 延迟10秒，主动销毁广告
                            delayHideHandler.removeCallbacks(runnable);
                            delayHideHandler.postDelayed(runnable, 10 * 1000);
                        } else {
                            onShow(false, null);
                            nowAdNotBeHide = false;
                        }
                    }
                });
            }

            @Override
            public void onAdClicked() {
                onClick();
            }

            @Override
            public void onAdDismissed() {
                onClose();
                hide();
            }
        });
    }

    @Override
    protected void doHide() {
        super.doHide();

        // Views are cleared and the container hidden only when the template added children; the
        // outer layout's visibility is left unchanged.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }

        // 释放广告
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }

        // Clearing the flag turns a still-pending delayed runnable into a no-op.
        nowAdNotBeHide = false;
        Log.e("onHide");
        onHide();
    }
}
