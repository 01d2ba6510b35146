/*
 * Lazily created singleton that turns an ad result into JSON text and hands it to SDKPlatform for
 * listener broadcast.
 */
package com.lt.sdk.base.pub;

import com.lt.sdk.base.model.AdParams;

/**
 * 广告事件回调：以 onResult(code, AdParams的JSON) 通知游戏
 */
public class SDKAdPlatform {

    private static SDKAdPlatform instance;

    public static SDKAdPlatform getInstance() {
        if (instance == null) {
            instance = new SDKAdPlatform();
        }
        return instance;
    }

    /**
     * toJSON is called on params directly, so params must not be null.
     */
    public void onResult(int code, AdParams params) {
        SDKPlatform.getInstance().onResult(code, params.toJSON().toString());
    }
}
