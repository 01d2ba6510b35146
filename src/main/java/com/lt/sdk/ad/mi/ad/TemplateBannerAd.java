/*
 * Shows a Xiaomi template ad as a banner at the bottom of the main activity's screen, inside a
 * custom layout. Each load detaches the previous banner view, inflates a new one, adds it hidden
 * to the activity content and hands its inner container to the template loader. The first ad
 * returned is kept for showing. Showing makes the banner visible and reports show, click and
 * failure through the base class callbacks. Hiding detaches the container, hides the banner and
 * destroys the ad, so another load must succeed before the next show.
 */
package com.lt.sdk.ad.mi.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lt.sdk.ad.mi.XiaomiAdCtrl;
import com.lt.sdk.ad.mi.XiaomiAdHandle;
import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.pub.SDKPlatform;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

/**
 * banner类型广告
 * <p>
 * 使用小米模板广告，自定义banner ui
 */
public class TemplateBannerAd extends XiaomiAdHandle {

    /**
     * Main activity captured in doInit; doLoad builds each template loader with it.
     */
    private Activity activity;

    private FrameLayout.LayoutParams layoutParams;
    /**
     * First ad from the latest successful load; null before any load and after doHide destroys it,
     * which makes doShow fail.
     */
    private MMTemplateAd templateAd;
    private ViewGroup container;                            // 模板广告容器
    private View bannerView;                                // 自定义布局

    @Override
    protected void doInit() {
        super.doInit();

        activity = SDKPlatform.getInstance().getMainActivity();

        if ("landscape".equals(XiaomiAdCtrl.getInstance().getAdOrientation()))
            layoutParams = new FrameLayout.LayoutParams(dp2px(activity, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;// banner show on bottom
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);

        MMAdConfig adConfig = new MMAdConfig();
        // Requested image size follows the configured orientation, not the current screen:
        // landscape asks for 1920 wide by 1080 high, anything else for 1080 by 1920.
        if ("landscape".equals(XiaomiAdCtrl.getInstance().getAdOrientation())) {
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
        } else {
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
        }

        // 销毁
        if (bannerView != null
                && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }

        // Must run before setTemplateContainer, because it replaces container with the one inside
        // the freshly inflated layout.
        setBannerView();
        adConfig.setTemplateContainer(container);

        // A new loader is created and started on each load, and its listener reports the result
        // through onLoad.
        MMAdTemplate adTemplate = new MMAdTemplate(activity, adId);
        adTemplate.onCreate();
        adTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if (list != null && list.size() > 0) {
                    // Only the first ad in the list is kept; an empty or null list counts as a
                    // failed load.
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

    // 创建banner布局并添加到界面底部（初始隐藏）
    private void setBannerView() {

        Activity activity = SDKPlatform.getInstance().getMainActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);

        // 获取banner布局
        bannerView = inflater.inflate(
                activity.getResources().getIdentifier("xiaomi_template_banner", "layout"
                        , activity.getPackageName()
                ), null);

        // Here is to get the container
        container = bannerView.findViewById(
                activity.getResources().getIdentifier("banner_custom_container", "id"
                        , activity.getPackageName()
                )
        );

        // Sizes come from the current screen. On a 1920x1080 landscape screen at density 3 the
        // banner is 960x240 px; on a 1080x1920 portrait screen it is 1080x240 px and spans the
        // full width.
        WindowManager wm = (WindowManager) ApplicationHolder.getCurrApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;

        FrameLayout.LayoutParams params;
        if (width > height) {
            params = new FrameLayout.LayoutParams((int) (320 * density), (int) (80 * density));
        } else {
            params = new FrameLayout.LayoutParams(width, (int) (80 * density));
        }

        if (bannerView.getParent() == null)
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        // Added hidden so it takes no space until doShow makes it visible.
        bannerView.setVisibility(View.GONE);
        activity.addContentView(bannerView, params);
    }

    @Override
    protected void doShow() {
        super.doShow();
        // Without a loaded ad the show fails at once and the banner stays hidden.
        if (templateAd == null) {
            onShow(false, "templateAd is null");
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        templateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                Log.d("TemplateBannerAd onAdLoaded");
            }

            @Override
            public void onAdRenderFailed() {
                Log.d("TemplateBannerAd onAdRenderFailed");
                onShow(false, "onAdRenderFailed");
            }

            @Override
            public void onError(MMAdError mmAdError) {
                Log.e("TemplateBannerAd mmAdError:" + mmAdError.toString());
                onShow(false, mmAdError.toString());
            }

            @Override
            public void onAdShow() {
                Log.d("TemplateBannerAd onAdShow");
                onShow(true, null);
            }

            @Override
            public void onAdClicked() {
                Log.d("TemplateBannerAd onAdClicked");
                onClick();
            }

            @Override
            public void onAdDismissed() {
                Log.d("TemplateBannerAd onAdDismissed");
                // A dismissal by the ad is treated like a hide request.
                hide();
            }
        });
    }

    @Override
    protected void doHide() {
        super.doHide();
        // The container is detached from the banner layout and dropped; the next doLoad inflates a
        // new layout, so the banner can only be shown again after reloading.
        if (container != null
                && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
            container = null;
        }

        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }

        // 释放广告
        if (templateAd != null) {
            // Destroying and clearing the ad means any further show fails until another load
            // succeeds.
            templateAd.destroy();
            templateAd = null;
        }

        onHide();
    }

    /**
     * dp --> px.
     */
    public int dp2px(Context context, float dpValue) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 320 dp at density
        // 2.75 gives 880.5, stored as 880.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
