/*
 * Redeems a gift code for the logged-in user with a signed request carrying uid, a fixed "ANDROID"
 * platform and the code, and passes back the reply's data object.
 */
package com.lt.sdk.base.api.impl;

import com.lt.sdk.base.api.ApiRequest;
import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.api.IResponseCallback;
import com.lt.sdk.base.server.ServerManager;

import org.json.JSONObject;

public class GiftApi {

    public static void exchangeGift(String code, final IApiListener<JSONObject> listener) {

        // The uid is read straight from the current login token, so this must only be called after
        // login. An empty code is dropped by addParam and not sent.
        ApiRequest req = new ApiRequest.Builder("/inner/user/online/get_gift_cdkey")
                .addParam("uid",ServerManager.getInstance().getUToken().getUserID() + "")
                .addParam("platform","ANDROID")
                .addParam("cdKey",code)
                .build();
        req.execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    listener.onSuccess(data);
                } else {
                    listener.onFailed(ApiRequest.R_CODE_EXCEPTION,"exchangeGift response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }
}
