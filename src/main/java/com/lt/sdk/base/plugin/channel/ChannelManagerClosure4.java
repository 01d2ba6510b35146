package com.lt.sdk.base.plugin.channel;

import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.pub.SDKPlatform;

import org.json.JSONArray;

class ChannelManagerClosure4 implements IApiListener<JSONArray> {
    final ChannelManager channelManager;

    ChannelManagerClosure4(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    public void onSuccess(JSONArray data) {
        SDKPlatform.getInstance().onResult(107, data.toString());
    }

    public void onFailed(int code, String msg) {
    }
}
