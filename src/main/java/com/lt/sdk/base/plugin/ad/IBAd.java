/*
 * Gives every IAd and lifecycle method an empty body, so a concrete ad plugin can extend it and
 * override only what it supports. Every boolean query here answers false, so an ad that overrides
 * nothing reports no supported method, no ready ad and no available format.
 */
package com.lt.sdk.base.plugin.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lt.sdk.base.model.AdType;

public abstract class IBAd implements IAd {

    @Override
    public boolean isSupportMethod(String method) {
        // False for any name until a subclass overrides it.
        return false;
    }

    @Override
    public void onAppCreate(Context application) {

    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean isReady(AdType sdkAdType, String id) {
        // False whatever the type or id, so a caller that gates show on this check skips it.
        return false;
    }

    @Override
    public void show(AdType sdkAdType, String id) {

    }

    @Override
    public void hide(AdType sdkAdType) {

    }

    @Override
    public void showBanner(int pos) {

    }

    @Override
    public void hideBanner() {

    }

    @Override
    public boolean getIntersFlag() {
        // Each format flag below returns false, matching isReady, until overridden.
        return false;
    }

    @Override
    public void showInters() {

    }

    @Override
    public boolean getVideoFlag() {
        return false;
    }

    @Override
    public void showVideo() {

    }

    @Override
    public boolean getNativeBigFlag() {
        return false;
    }

    @Override
    public void showNativeBig() {

    }

    @Override
    public void hideNativeBig() {

    }

    @Override
    public boolean getFloatIconFlag() {
        return false;
    }

    @Override
    public void showFloatIcon(double rationX, double rationY) {

    }

    @Override
    public void hideFloatIcon() {

    }

}
