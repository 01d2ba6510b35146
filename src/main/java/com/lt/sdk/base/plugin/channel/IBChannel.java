/*
 * Base channel plugin in which every lifecycle and channel operation is an empty override, so a
 * concrete channel overrides only what its SDK supports. The listener given to setChannelListener
 * is kept in a protected field for subclasses to report results through.
 */
package com.lt.sdk.base.plugin.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.UserExtraData;

/**
 * 渠道插件基类，默认空实现
 */
public abstract class IBChannel implements IChannel {

    /**
     * Null until setChannelListener is called.
     */
    protected IChannelListener channelListener;

    @Override
    public void setChannelListener(IChannelListener listener) {
        this.channelListener = listener;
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
    public void consumeOrder(String orderId, IOrderConsumeListener listener) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method as unsupported by default.
        return false;
    }

    @Override
    public void pay(PayParams payParams) {
    }

    @Override
    public void postGiftCode(String giftCode) {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void queryChannelNotCompleteOrder(IQueryChannelNotCompleteOrder listener) {
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
    }

    @Override
    public void exit() {
    }

    /**
     * Ignores every method name unless overridden.
     */
    @Override
    public void invokeSpecialMethod(String methodName) {
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String params) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void logout() {
    }
}
