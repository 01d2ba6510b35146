/*
 * Adapts the SDK's ad plugin contract to the Xiaomi controller. Every override forwards straight
 * to the XiaomiAdCtrl singleton and returns its answer unchanged, so readiness and display state
 * live only in that controller. init does not use the Activity it receives.
 */
package com.lt.sdk.ad.mi;

import android.app.Activity;

import com.lt.sdk.base.plugin.ad.IBAd;

/**
 * 小米广告插件，把广告调用交给XiaomiAdCtrl
 */
public class XiaomiAd extends IBAd {

    @Override
    public void init(Activity activity) {
        XiaomiAdCtrl.getInstance().init();
    }

    @Override
    public void showBanner(int pos) {
        XiaomiAdCtrl.getInstance().showBanner(pos);
    }

    @Override
    public void hideBanner() {
        XiaomiAdCtrl.getInstance().hideBanner();
    }

    @Override
    public boolean getIntersFlag() {
        return XiaomiAdCtrl.getInstance().getIntersFlag();
    }

    @Override
    public void showInters() {
        XiaomiAdCtrl.getInstance().showInters();
    }

    @Override
    public boolean getVideoFlag() {
        return XiaomiAdCtrl.getInstance().getVideoFlag();
    }

    @Override
    public void showVideo() {
        XiaomiAdCtrl.getInstance().showVideo();
    }
}
