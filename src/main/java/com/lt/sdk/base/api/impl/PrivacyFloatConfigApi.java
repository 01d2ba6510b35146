/*
 * Fetches the privacy-policy popup configuration and passes the reply's data object to the
 * listener, or a failure code when the call fails or the object is absent.
 */
package com.lt.sdk.base.api.impl;

import com.lt.sdk.base.api.ApiRequest;
import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.api.IResponseCallback;

import org.json.JSONObject;

public class PrivacyFloatConfigApi {

    /**
     * 拉取隐私政策悬浮窗配置信息api
     */
    public static void queryPrivacyFloatConfig(final IApiListener<JSONObject> listener){
        // No parameters are added, but execute still adds and signs appID, channelID and
        // timestamp.
        ApiRequest req = new ApiRequest.Builder("/inner/privacy_policy_popup/config")
                .build();
        req.execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    listener.onSuccess(data);
                } else {
                    // A success reply without a data object is reported as R_CODE_EXCEPTION.
                    listener.onFailed(ApiRequest.R_CODE_EXCEPTION,"privacy float config response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
               listener.onFailed(code,msg);
            }
        });
    }
}
