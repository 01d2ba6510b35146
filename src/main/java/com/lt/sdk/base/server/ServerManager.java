/*
 * Loads SDK configuration from an asset properties file into a process-wide singleton and builds
 * server endpoint URLs from it. initSDKParam must run first: until then developInfo is null, and
 * every getter returns an empty string, false, zero or null. The typed getters check contains
 * before reading, so an absent key gives the same defaults. Endpoint getters use an explicit URL
 * key when one is present, and otherwise append a fixed path to the base server URL. The class
 * also holds the login token that callers store through setUToken.
 */
package com.lt.sdk.base.server;

import android.content.Context;
import android.util.Base64;

import com.lt.sdk.base.common.utils.SDKTools;
import com.lt.sdk.base.model.SDKParams;
import com.lt.sdk.base.verify.UToken;

import java.util.Map;

/**
 * SDK后台交互功能管理
 */
public class ServerManager {

    //sdk参数
    private SDKParams developInfo;

    /**
     * Stays null until setUToken is called; nothing in this class clears it.
     */
    private UToken loginToken = null;

    private static ServerManager instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ServerManager getInstance() {
        if (instance == null) {
            instance = new ServerManager();
        }

        return instance;
    }


    //初始化SDK参数
    public void initSDKParam(Context context) {

        // Replaces any parameters loaded earlier, so a second call reads the asset again.
        this.developInfo = getSDKParams(context);

    }

    //获取sdk参数
    private SDKParams getSDKParams(Context context) {

        // The asset file name is stored Base64-encoded and is decoded at runtime before the
        // lookup.
        String filePath = new String(Base64.decode("bHRfZGV2ZWxvcGVyX2NvbmZpZy5wcm9wZXJ0aWVz", Base64.DEFAULT));
        Map<String, String> data = SDKTools.getAssetPropConfig(context, filePath);
        // Wraps the key/value map read from the asset in SDKParams, which backs every getter
        // below.
        return new SDKParams(data);

    }

    public SDKParams getSDKParams() {
        return this.developInfo;
    }

    public String getStrParamsByKey(String key) {
        if (developInfo == null)
            return "";
        return developInfo.contains(key) ? developInfo.getString(key) : "";
    }

    public boolean getBoolParamsByKey(String key) {
        if (developInfo == null)
            return false;
        return developInfo.contains(key) ? developInfo.getBoolean(key) : false;
    }

    public int getIntParamsByKey(String key) {
        if (developInfo == null)
            return 0;
        return developInfo.contains(key) ? developInfo.getInt(key) : 0;
    }

    public String getBaseServerURL() {
        String url;
        // Returns null when the key is absent, null or blank, so callers can tell that no base URL
        // is configured.
        if (developInfo == null || !developInfo.contains("U8SERVER_URL"))
            return null;
        url = developInfo.getString("U8SERVER_URL");
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        // Removes every trailing slash, e.g. "srv/api//" becomes "srv/api", so an appended path
        // such as "/pay/check" gives exactly one separator.
        while (url.endsWith("/"))
            url = url.substring(0, url.length() - 1);

        return url;
    }

    public String getOrderURL() {
        if (developInfo == null)
            return null;
        // An explicit order URL takes precedence and is returned as is, without trimming slashes
        // or checking for blanks.
        if (developInfo.contains("U8_ORDER_URL"))
            return developInfo.getString("U8_ORDER_URL");

        String baseUrl = getBaseServerURL();
        if (baseUrl == null)
            return null;
        return baseUrl + "/pay/getOrderID";
    }

    public String getAuthURL() {
        if (developInfo == null)
            return null;
        // Uses the same precedence as the order URL: an explicit auth URL is returned verbatim.
        if (developInfo.contains("U8_AUTH_URL"))
            return developInfo.getString("U8_AUTH_URL");
        String baseUrl = getBaseServerURL();
        if (baseUrl == null) {
            return null;
        }
        return baseUrl + "/user/getToken";
    }

    public String getPayCompleteURL() {
        if (developInfo == null) {
            return null;
        }

        // Unlike order and auth, the pay-complete URL has no override key and always comes from
        // the base URL.
        String baseUrl = getBaseServerURL();
        if (baseUrl == null) {
            return null;
        }

        return baseUrl + "/pay/complete";
    }

    public String getPayCheckURL() {
        if (developInfo == null) {
            return null;
        }

        String baseUrl = getBaseServerURL();
        if (baseUrl == null) {
            return null;
        }

        return baseUrl + "/pay/check";
    }

    public UToken getUToken() {
        return loginToken;
    }

    public void setUToken(UToken ut) {
        this.loginToken = ut;
    }


    /**
     * Returns 0 when no channel is configured, matching the missing-config default of
     * getIntParamsByKey.
     */
    public int getCurrChannel() {
        if (developInfo == null || !developInfo.contains("U8_Channel")) {
            return 0;
        }
        return developInfo.getInt("U8_Channel");
    }


    public int getAppID() {
        if (developInfo == null || !developInfo.contains("U8_APPID")) {
            return 0;
        }
        return developInfo.getInt("U8_APPID");
    }

    public String getAppKey() {
        if (developInfo == null || !developInfo.contains("U8_APPKEY")) {
            return "";
        }
        return developInfo.getString("U8_APPKEY");
    }

    public String getSDKVersionCode() {
        if (developInfo == null || !developInfo.contains("U8_SDK_VERSION_CODE")) {
            return "";
        }
        return developInfo.getString("U8_SDK_VERSION_CODE");
    }

    //是否配置了登录认证地址
    public boolean isAuth() {
        // True when either the auth override key exists or a non-blank base URL is configured.
        return this.getAuthURL() != null;
    }

    //是否配置了获取订单号地址
    public boolean isGetOrder() {
        return this.getOrderURL() != null;
    }
}
