package com.lt.sdk.base.plugin.channel;

import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.model.PayParams;

class ChannelManagerClosure9 implements IApiListener<Integer> {
    final ChannelManager channelManager;
    final PayParams order;

    ChannelManagerClosure9(ChannelManager channelManager, PayParams order) {
        this.channelManager = channelManager;
        this.order = order;
    }

    public void onSuccess(Integer state) {
        this.channelManager.handleFinalPayResult(this.order, state.intValue());
    }

    public void onFailed(int code, String msg) {
        this.channelManager.handleFinalPayResult(this.order, 0);
    }
}
