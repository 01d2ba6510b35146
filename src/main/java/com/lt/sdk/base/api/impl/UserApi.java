/*
 * Logs the user in to the server with the extension data returned by the SDK login, the device ID
 * and the SDK version. The reply's data object is turned into a UToken by parseLoginResult. A null
 * result is reported as R_CODE_EXCEPTION, and transport or server failures pass through unchanged.
 */
package com.lt.sdk.base.api.impl;

import android.text.TextUtils;

import com.lt.sdk.base.api.ApiRequest;
import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.api.IResponseCallback;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {

    private static final String TAG = "LTSDK-UserApi";

    /**
     * 访问服务器接口进行SDK内的登录
     * @param extension 登录成功 sdk回调回来的扩展数据
     * @param deviceID 设备号
     * @param sdkVersionCode 登录时的sdk版本
     * @param listener 回调
     */
    public static void login(String extension, String deviceID, String sdkVersionCode, final IApiListener<UToken> listener) {
        // An empty sdkVersionCode is sent as "0"; an empty extension or deviceID is omitted by
        // addParam.
        ApiRequest req = new ApiRequest.Builder("/inner/user/login")
                .addParam("extension", extension)
                .addParam("deviceID", deviceID)
                .addParam("sdkVersionCode", TextUtils.isEmpty(sdkVersionCode) ? "0" : ("" + sdkVersionCode))
                .build();
        req.execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                UToken result = parseLoginResult(json);
                if (result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(ApiRequest.R_CODE_EXCEPTION, "login response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code,msg);
            }
        });
    }


    /**
     * Returns null when data is missing or UToken.buildFromJSON throws a JSONException, so both
     * cases reach the caller as the same login failure.
     */
    private static UToken parseLoginResult(JSONObject json){
        try{
            JSONObject data = json.optJSONObject("data");
            if (data == null){
                return null;
            }
            UToken user = new UToken();
            user.buildFromJSON(data);
            return user;
        }catch (JSONException e){
            Log.e(TAG,"login failed. response parse failed with exception."+e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

}
