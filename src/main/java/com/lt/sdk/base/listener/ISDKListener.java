/*
 * Callback contract through which the game receives SDK results: init, login, pay, account switch,
 * logout and redemption, plus a generic result made of a code and a message.
 */
package com.lt.sdk.base.listener;

import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.verify.UToken;

/**
 * 游戏通过该监听收到SDK的所有结果
 */
public interface ISDKListener {

    void onResult(int code, String msg);

    void onLoginResult(int code, UserInfo userInfo);

    void onPayResult(int code, String msg);

    void onSwitchAccount(UToken uToken);

    void onInitResult(int code, String msg);

    void onLogout();

    void onRedeemResult(String result);
}
