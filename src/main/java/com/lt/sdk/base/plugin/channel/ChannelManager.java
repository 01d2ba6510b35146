/*
 * Routes the game's login, pay and exit requests to a single IChannel plug-in and turns the
 * channel's answers into SDK results through SDKPlatform. A channel login is followed by a server
 * login, whose UToken is stored in ServerManager for later pay calls and order queries. A pay
 * first creates a server order, then calls the channel on the main thread; a channel success is
 * checked against the server order state before the game hears 70 or 80. initPlugin must run
 * first, because until a channel is set, login, switchLogin, exit and pay do nothing.
 */
package com.lt.sdk.base.plugin.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.api.impl.OrderApi;
import com.lt.sdk.base.api.impl.UserApi;
import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.GUtils;
import com.lt.sdk.base.common.utils.SDKTools;
import com.lt.sdk.base.common.utils.StoreUtils;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.plugin.PluginModel;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;
import com.lt.sdk.base.verify.UOrder;
import com.lt.sdk.base.verify.UToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道功能管理：登录、支付、订单、退出
 */
public class ChannelManager implements IChannelListener {

    /**
     * Codes sent to SDKPlatform: the login pair goes to onLoginResult and the pay pair to
     * onPayResult.
     */
    public static final int CODE_LOGIN_SUCCESS = 50;
    public static final int CODE_LOGIN_FAIL = 60;
    public static final int CODE_PAY_SUCCESS = 70;
    public static final int CODE_PAY_FAIL = 80;

    //服务器订单状态：已支付
    public static final int ORDER_STATE_PAID = 2;

    private static ChannelManager instance;

    /**
     * Set by initPlugin and used for the progress tip, the device id and finish() on exit.
     */
    private Activity activity;
    private IChannel channel;
    /**
     * Order ids that ConsumeOrderListener has already counted; the list lives only in memory, so
     * the once-per-order rule holds only within this instance.
     */
    private final List<String> completeOrders = new ArrayList<>();

    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * A plug-in that is not an IChannel is skipped with a warning and leaves the earlier state
     * untouched. If the cast, the listener setup or init throws, channel is reset to null so every
     * channel call does nothing, but activity stays set.
     */
    public void initPlugin(Activity activity, PluginModel pluginModel) {
        if (!(pluginModel.getPlugin() instanceof IChannel)) {
            Log.w("plugin is not implement IChannel");
            return;
        }
        this.activity = activity;
        try {
            channel = (IChannel) pluginModel.getPlugin();
            channel.setChannelListener(this);
            channel.init(activity);
        } catch (Exception e) {
            e.printStackTrace();
            channel = null;
            Log.d("IChannel initPlugin error:" + e.getMessage());
        }
    }

    public void login() {
        if (channel != null) {
            channel.login();
        }
    }

    public void switchLogin() {
        if (channel != null) {
            channel.switchLogin();
        }
    }

    public void exit() {
        if (channel != null) {
            channel.exit();
        }
    }

    /**
     * With no channel this returns silently and the game hears nothing. If no one is logged in, a
     * null user id is sent rather than stopping the call. The progress tip stays up until the
     * create-order call answers.
     */
    public void pay(PayParams params) {
        if (channel == null) {
            return;
        }
        UToken token = ServerManager.getInstance().getUToken();
        SDKTools.showProgressTip(activity, "loading...");
        OrderApi.createOrder(params, token == null ? null : token.getUserID(), GUtils.getDeviceID(activity), new IApiListener<UOrder>() {
            @Override
            public void onSuccess(UOrder order) {
                SDKPlatform.getInstance().runOnMainThread(new HideProgressTipTask());
                params.setOrderID(order.getOrderID());
                SDKPlatform.getInstance().runOnMainThread(() -> channel.pay(params));
            }

            @Override
            public void onFailed(int code, String msg) {
                SDKPlatform.getInstance().runOnMainThread(new HideProgressTipTask());
                // Example: code 500 with msg "err" gives "create order failed. code:500, msg:err";
                // the channel is never called.
                SDKPlatform.getInstance().onPayResult(CODE_PAY_FAIL, "create order failed. code:" + code + ", msg:" + msg);
            }
        });
    }

    /**
     * Builds {orderID, productID, state} and maps the state to a game code. State 2 gives 70;
     * anything else, such as 1 or the 0 used after a failed query, gives 80. The JSON text is the
     * message in both cases.
     */
    private void handleFinalPayResult(PayParams params, int state) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderID", params.getOrderID());
            json.put("productID", params.getProductId());
            json.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKPlatform.getInstance().onPayResult(state == ORDER_STATE_PAID ? CODE_PAY_SUCCESS : CODE_PAY_FAIL, json.toString());
    }

    public void consumeOrder(String orderID) {
        OrderApi.consumeOrder(orderID, new ConsumeOrderListener(orderID));
    }

    public void queryOrder(String orderID) {
        OrderApi.queryOrderInfoByOrderID(orderID, new OrderInfoListener());
    }

    /**
     * Needs a stored UToken; without one it only logs, and the game gets no callback.
     */
    public void queryLostOrders() {
        UToken token = ServerManager.getInstance().getUToken();
        if (token == null) {
            Log.e("queryLostOrders: sdk is not login");
            return;
        }
        OrderApi.queryOrderLost(token.getUserID() + "", new LostOrdersListener());
    }

    /**
     * An empty or null channel result stops here, with no server login and no game callback. The
     * token is saved in ServerManager before the game hears 50, so any call the game makes in
     * response already sees it. A server failure gives 60 with null user info.
     */
    @Override
    public void onLoginResult(String result, String msg) {
        Log.d("channel login result:" + msg);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        UserApi.login(result, GUtils.getDeviceID(activity), ServerManager.getInstance().getSDKVersionCode(), new IApiListener<UToken>() {
            @Override
            public void onSuccess(UToken token) {
                ServerManager.getInstance().setUToken(token);
                SDKPlatform.getInstance().onLoginResult(CODE_LOGIN_SUCCESS, new UserInfo(token.getUserID(), token.getToken()));
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e("sdk server login failed. code:" + code + ", msg:" + msg);
                SDKPlatform.getInstance().onLoginResult(CODE_LOGIN_FAIL, null);
            }
        });
    }

    /**
     * Only the exact text "pay success" counts as a success. Any other code, null included, is
     * passed to the game as the failure message with 80, for example "pay cancel". A success is
     * still checked against the server order state before the game hears a result.
     */
    @Override
    public void onPayResult(PayParams payParams, String payCode) {
        Log.d("channel pay result:" + payCode);
        if ("pay success".equals(payCode)) {
            OrderApi.queryOrderState(payParams.getOrderID(), new OrderStateListener(payParams));
            return;
        }
        SDKPlatform.getInstance().onPayResult(CODE_PAY_FAIL, payCode);
    }

    /**
     * Only a successful exit finishes the activity; otherwise the game keeps running.
     */
    @Override
    public void onExitResult(boolean success) {
        if (success) {
            activity.finish();
        }
    }

    @Override
    public void onLogout() {
        SDKPlatform.getInstance().onLogout();
    }

    //订单消耗：每个订单只累计一次用户支付次数
    private class ConsumeOrderListener implements IApiListener<Integer> {
        final String orderId;

        ConsumeOrderListener(String orderId) {
            this.orderId = orderId;
        }

        /**
         * Any onSuccess counts, whatever the code. Example: a stored user_pay_count of 2 becomes
         * 3, is sent as a user property and then saved. A second consume of the same id finds it
         * in completeOrders and changes nothing.
         */
        public void onSuccess(Integer code) {
            Log.d("consumeOrder, code:" + code);
            if (!completeOrders.contains(this.orderId)) {
                completeOrders.add(this.orderId);
                JSONObject jsonObject = new JSONObject();
                int userPayCount = StoreUtils.getInt(ApplicationHolder.getCurrApplication().getApplicationContext(), "user_pay_count", 0) + 1;
                try {
                    jsonObject.put("user_pay_count", userPayCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SDKPlatform.getInstance().setUserProperty(jsonObject);
                StoreUtils.putInt(ApplicationHolder.getCurrApplication().getApplicationContext(), "user_pay_count", userPayCount);
            }
        }

        public void onFailed(int code, String msg) {
            Log.d("consumeOrder fail, code:" + code + ", msg:" + msg);
        }
    }

    //查询单个订单
    private static class OrderInfoListener implements IApiListener<JSONObject> {
        /**
         * Forwards the order JSON as onResult 107; a failed query produces no callback.
         */
        public void onSuccess(JSONObject data) {
            SDKPlatform.getInstance().onResult(107, data.toString());
        }

        public void onFailed(int code, String msg) {
        }
    }

    //查询未消耗的订单
    private static class LostOrdersListener implements IApiListener<JSONArray> {
        /**
         * Uses the same code 107 as the single-order query, but the message is a JSON array.
         */
        public void onSuccess(JSONArray data) {
            SDKPlatform.getInstance().onResult(107, data.toString());
        }

        public void onFailed(int code, String msg) {
        }
    }

    //服务器下单返回后关闭loading
    private class HideProgressTipTask implements Runnable {
        public void run() {
            SDKTools.hideProgressTip(activity);
        }
    }

    //渠道支付成功后查询服务器订单状态
    private class OrderStateListener implements IApiListener<Integer> {
        final PayParams order;

        OrderStateListener(PayParams order) {
            this.order = order;
        }

        public void onSuccess(Integer state) {
            handleFinalPayResult(this.order, state);
        }

        /**
         * A failed state query is treated as state 0 and so reaches the game as 80.
         */
        public void onFailed(int code, String msg) {
            handleFinalPayResult(this.order, 0);
        }
    }
}
