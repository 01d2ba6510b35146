/*
 * Callbacks for a channel's exit, login, logout and pay outcomes; pay results pair the PayParams
 * with a code string.
 */
package com.lt.sdk.base.plugin.channel;

import com.lt.sdk.base.model.PayParams;

public interface IChannelListener {
    void onExitResult(boolean success);

    void onLoginResult(String result, String msg);

    void onLogout();

    void onPayResult(PayParams payParams, String payCode);
}
