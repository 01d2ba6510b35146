/*
 * Adapts the generic channel interface to the XiaomiSDK singleton, forwarding app creation, init,
 * login, account switch, pay and exit to it. init passes the inherited channelListener to the
 * singleton before starting initialization, so SDK results reach the framework through that
 * listener. isSupportMethod reports true only for the four names in supportedMethods.
 */
package com.lt.sdk.channel.mi;

import android.app.Activity;
import android.content.Context;

import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.plugin.channel.IBChannel;

import java.util.Arrays;

public class XiaomiChannel extends IBChannel {
    /**
     * Names checked by isSupportMethod; matching is exact and case-sensitive.
     */
    private final String[] supportedMethods = {"login", "switchLogin", "exit", "pay"};

    @Override
    public void onAppCreate(Context context) {
        super.onAppCreate(context);
        XiaomiSDK.getInstance().onAppCreate(context);
    }

    @Override
    public void init(Activity activity) {
        // Must come before initSDK, because the login, pay and exit callbacks call this listener
        // without a null check.
        XiaomiSDK.getInstance().setChannelListener(channelListener);
        XiaomiSDK.getInstance().initSDK();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.asList(supportedMethods).contains(methodName);
    }

    @Override
    public void pay(PayParams order) {
        XiaomiSDK.getInstance().pay(order);
    }

    @Override
    public void login() {
        XiaomiSDK.getInstance().login();
    }

    @Override
    public void switchLogin() {
        XiaomiSDK.getInstance().switchLogin();
    }

    @Override
    public void exit() {
        XiaomiSDK.getInstance().exit();
    }
}
