package com.lt.sdk.base.plugin.channel;

import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.pub.SDKPlatform;

import org.json.JSONObject;

class ChannelManagerClosure3 implements IApiListener<JSONObject> {
    final ChannelManager channelManager;

    ChannelManagerClosure3(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    public void onSuccess(JSONObject data) {
        SDKPlatform.getInstance().onResult(107, data.toString());
    }

    public void onFailed(int code, String msg) {
    }
}
