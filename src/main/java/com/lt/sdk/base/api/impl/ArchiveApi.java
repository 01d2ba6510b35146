/*
 * Saves and loads a game save for the logged-in user. Both methods stop early with
 * R_CODE_EXCEPTION when there is no login token. setArchive wraps the save and its version in a
 * JSON body and sends it through BuilderString and executeArchive, with uid and playerId in the
 * query string. getArchive uses the standard signed execute and returns the reply's data object.
 */
package com.lt.sdk.base.api.impl;

import com.lt.sdk.base.api.ApiRequest;
import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.api.IResponseCallback;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.server.ServerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveApi {

    /**
     * 将游戏数据保存至服务器的某一个存档中
     * @param archive 存档数据，用于在游戏下一次启动时的存档数据恢复
     * @param version archive数据对应版本号
     * @param listener 回调
     */
    public static void setArchive(String archive,long version,final IApiListener<JSONObject> listener){
        // Login precondition: the listener is called synchronously and nothing is sent.
        if (ServerManager.getInstance().getUToken() == null){
            Log.e("登录未完成，需要登录成功后才可调用存档接口");
            listener.onFailed(ApiRequest.R_CODE_EXCEPTION,"sdk is not login");
            return;
        }
        long userID = ServerManager.getInstance().getUToken().getUserID();
        String playerId = ServerManager.getInstance().getUToken().getSdkUserID();

        // The body takes the form {"archive": ..., "version": ...}; for example a version of 3 is
        // stored as a JSON number.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("archive",archive);
            jsonObject.put("version",version);
        } catch (JSONException e) {
            Log.e("archive or version is error, archive:"+archive+";version:"+version);
            Log.e("e:"+e.getMessage());
            listener.onFailed(ApiRequest.R_CODE_EXCEPTION,"set archive response parse failed");
            throw new RuntimeException(e);
        }
         // The path already opens the query with "?", which executeArchive depends on when it
         // appends "&appID=...".
         ApiRequest req = new ApiRequest.BuilderString("/inner/user/archive/upload?uid="+userID+"&playerId="+playerId)
                .addParamString(jsonObject.toString())
                .build();
        req.executeArchive(userID+"", playerId, new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                int code = json.optInt("code");
                if (code == 0) {
                    // A successful save carries no payload, so the listener receives null.
                    listener.onSuccess(null);
                } else {
                    listener.onFailed(ApiRequest.R_CODE_EXCEPTION, "set archive response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    public static void getArchive(final IApiListener<JSONObject> listener){
        if (ServerManager.getInstance().getUToken() == null){
            Log.e("登录未完成，需要登录成功后才可调用读档接口");
            listener.onFailed(ApiRequest.R_CODE_EXCEPTION,"sdk is not login");
            return;
        }

        // The uid and playerId come from the current login token; an empty playerId is dropped by
        // addParam.
        ApiRequest req = new ApiRequest.Builder("/inner/user/archive/fetch")
                .addParam("uid", ServerManager.getInstance().getUToken().getUserID() + "")
                .addParam("playerId", ServerManager.getInstance().getUToken().getSdkUserID())
                .build();
        req.execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    listener.onSuccess(data);
                } else {
                    listener.onFailed(ApiRequest.R_CODE_EXCEPTION, "get archive response parse failed");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }
}
