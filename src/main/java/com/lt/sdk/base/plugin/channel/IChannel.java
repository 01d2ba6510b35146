/*
 * Declares the channel plugin contract, tagged by TYPE "channel", covering login variants, logout,
 * payment, gift codes, anti-addiction and real-name queries, and extra-data submission.
 * IChannelListener, registered through setChannelListener, carries the matching exit, login,
 * logout and pay callbacks.
 */
package com.lt.sdk.base.plugin.channel;

import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.UserExtraData;
import com.lt.sdk.base.plugin.IPlugin;

public interface IChannel extends IPlugin {
    public static final String TYPE = "channel";

    /**
     * Results for order consumption and unfinished-order queries come back through their own
     * listener types, not through IChannelListener.
     */
    void consumeOrder(String orderId, IOrderConsumeListener listener);

    boolean isSupportMethod(String methodName);

    void pay(PayParams payParams);

    void postGiftCode(String giftCode);

    void queryAntiAddiction();

    void queryChannelNotCompleteOrder(IQueryChannelNotCompleteOrder listener);

    void setChannelListener(IChannelListener listener);

    void submitExtraData(UserExtraData extraData);

    void exit();

    void invokeSpecialMethod(String methodName);

    void login();

    void loginCustom(String params);

    void realNameRegister();

    void switchLogin();

    void logout();
}
