package com.lt.sdk.base.plugin.channel;

import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.StoreUtils;
import com.lt.sdk.base.pub.SDKPlatform;

import org.json.JSONException;
import org.json.JSONObject;

class ChannelManagerClosure12 implements IApiListener<Integer> {
    final ChannelManager channelManager;
    final String orderId;

    ChannelManagerClosure12(ChannelManager channelManager, String orderId) {
        this.channelManager = channelManager;
        this.orderId = orderId;
    }

    public void onSuccess(Integer code) {
        Log.d("consumeOrder, code:" + code);
        if (!this.channelManager.completeOrders.contains(this.orderId)) {
            this.channelManager.completeOrders.add(this.orderId);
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
