/*
 * Fetches the ad configuration through a signed ApiRequest and passes the reply's data object to
 * the listener, or a failure code when the call fails or the data object is absent.
 */
package com.lt.sdk.base.api.impl;

import android.text.TextUtils;

import com.lt.sdk.base.api.ApiRequest;
import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.api.IResponseCallback;
import com.lt.sdk.base.common.utils.GUtils;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;

import org.json.JSONObject;

public class AdConfigApi {

    public static void queryAdConfig(int gameDays, boolean networkProxy, String gameVersionCode, final IApiListener<JSONObject> listener){
        // When the DEBUG_IG_PROXY flag is set, networkProxy is sent as "N" whatever the argument
        // says; otherwise it is "Y" or "N" from the argument. An empty gameVersionCode sends "0"
        // for both sdkVersionCode and version. The device ID needs the main activity from
        // SDKPlatform.
        ApiRequest req = new ApiRequest.Builder("/inner/ad/config")
                .addParam("gameDays", gameDays + "")
                .addParam("networkProxy", (ServerManager.getInstance().getBoolParamsByKey("DEBUG_IG_PROXY") ? "N" : (networkProxy ? "Y" : "N")) )
                .addParam("deviceID", GUtils.getDeviceID(SDKPlatform.getInstance().getMainActivity().getApplicationContext()))
                .addParam("sdkVersionCode", TextUtils.isEmpty(gameVersionCode) ? "0" : ("" + gameVersionCode))
                .addParam("version", TextUtils.isEmpty(gameVersionCode) ? "0" : ("" + gameVersionCode))
                .build();
        req.execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                // A reply with code 0 but no data object is reported as R_CODE_EXCEPTION.
                if (data != null) {
                    listener.onSuccess(data);
                } else {
                    listener.onFailed(ApiRequest.R_CODE_EXCEPTION, "ad config response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code,msg);
            }
        });
    }
}
