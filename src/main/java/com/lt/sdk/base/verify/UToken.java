/*
 * Login result from the SDK server, filled by buildFromJSON and read through getters.
 */
package com.lt.sdk.base.verify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK服务器登录结果
 */
public class UToken {

    private long userID;
    private String sdkUserID;
    private String token;

    /**
     * userID and token are required and throw JSONException when missing; sdkUserID falls back to
     * an empty string.
     */
    public void buildFromJSON(JSONObject json) throws JSONException {
        this.userID = json.getLong("userID");
        this.sdkUserID = json.optString("sdkUserID", "");
        this.token = json.getString("token");
    }

    public long getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getToken() {
        return token;
    }
}
