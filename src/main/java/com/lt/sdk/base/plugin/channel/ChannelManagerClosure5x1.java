package com.lt.sdk.base.plugin.channel;

import com.lt.sdk.base.common.utils.SDKTools;

class ChannelManagerClosure5x1 implements Runnable {
    final ChannelManager$5 outer;

    ChannelManagerClosure5x1(ChannelManager$5 outer) {
        this.outer = outer;
    }

    public void run() {
        SDKTools.hideProgressTip(ChannelManager.access$800(this.outer.this$0));
    }
}
