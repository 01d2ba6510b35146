package com.lt.sdk.base.plugin.channel;

import com.lt.sdk.base.common.utils.SDKTools;

class ChannelManagerClosure5x1 implements Runnable {
    final ChannelManager outer;

    ChannelManagerClosure5x1(ChannelManager outer) {
        this.outer = outer;
    }

    public void run() {
        SDKTools.hideProgressTip(this.outer.activity);
    }
}
