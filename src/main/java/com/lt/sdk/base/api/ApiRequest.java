/*
 * Builds signed POST requests to the SDK server and turns the server's JSON reply into client-side
 * result codes. A Builder gives a path plus key/value parameters, and a BuilderString gives a path
 * plus one raw body string. Both produce an ApiRequest whose url getUrl later resolves against the
 * server base URL. execute adds app, channel, timestamp and sign parameters before posting, and
 * executeNormalRequest posts the parameters unchanged. executeArchive signs a separate map, puts
 * the signature in the query string and posts the raw string body. All three map the response
 * "code" field through the same switch onto IResponseCallback.
 */
package com.lt.sdk.base.api;

import android.text.TextUtils;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.SignUtils;
import com.lt.sdk.base.http.HttpClient;
import com.lt.sdk.base.http.IHttpClientListener;
import com.lt.sdk.base.server.ServerManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequest {
    /**
     * Client-side codes passed to IResponseCallback.onFailed; they differ from the server's S_CODE
     * values, e.g. a server code of 2 reaches the callback as R_CODE_TOKEN_INVALID (5).
     */
    public static final int R_CODE_SUCCESS =  0;
    public static final int R_CODE_FAIL =  1;
    public static final int R_CODE_NETWORK_ERROR =  2;
    public static final int R_CODE_RESPONSE_ERROR =  3;
    public static final int R_CODE_EXCEPTION =  4;
    public static final int R_CODE_TOKEN_INVALID =  5;

    /**
     * Values the server is expected to put in the response "code" field.
     */
    public static final int S_CODE_SUCCESS = 0;
    public static final int S_CODE_FAILURE = 1;
    public static final int S_CODE_TOKEN_INVALID = 2;

    /**
     * No switch case matches this value, so a server code of -1 falls to the default branch and is
     * reported as R_CODE_FAIL.
     */
    public static final int S_CODE_EXCEPTION = -1;

    private static final String TAG = "LTSDK-ApiRequest";

    private String url;
    private Map<String,String> params;

    /**
     * Only BuilderString sets this and only executeArchive sends it; a request made by Builder
     * leaves it null.
     */
    private String paramsString; // NOTE: 可选

    private ApiRequest(){
    }

    /**
     * A request built without parameters gets an empty map here. Keys the caller already supplied
     * are kept, so a caller-provided appID, channelID, timestamp or sign overrides the default.
     */
    public void execute(IResponseCallback callback){
        if (params == null){
            params = new HashMap<>();
        }
        if (!params.containsKey("appID")) {
            params.put("appID", ServerManager.getInstance().getAppID()+"");
        }
        if (!params.containsKey("channelID")){
            params.put("channelID",ServerManager.getInstance().getCurrChannel() + "");
        }
        if (!params.containsKey("timestamp")) {
            // Unix time in whole seconds; 12345678 ms becomes "12345".
            params.put("timestamp", "" + System.currentTimeMillis() / 1000);
        }
        // Signing comes last so the signature covers the appID, channelID and timestamp just
        // added; the sign key itself is not yet in the map when SignUtils.sign reads it.
        if (!params.containsKey("sign")){
            params.put("sign", SignUtils.sign(params, ServerManager.getInstance().getAppKey()));
        }
        // The resolved url is kept local, so the field still holds the caller's path and a second
        // call resolves it again.
        String url = getUrl(this.url);
        HttpClient.getInstance().post(url, params, new IHttpClientListener() {
            @Override
            public void onSuccess(String content) {
                if (callback != null) {
                    try {
                        JSONObject json = new JSONObject(content);
                        int code = json.optInt("code", 1);//尝试取code，失败为1

                        String msg = json.optString("msg", "");
                        // Only code 0 reaches onSuccess, and it receives the whole reply rather
                        // than its data field. Code 2 maps to R_CODE_TOKEN_INVALID, and 1 or any
                        // other value maps to R_CODE_FAIL with the server's msg.
                        switch (code){
                            case S_CODE_SUCCESS:
                                callback.onSuccess(json);
                                break;
                            case S_CODE_TOKEN_INVALID:
                                callback.onFailed(R_CODE_TOKEN_INVALID, msg);
                                break;
                            case S_CODE_FAILURE:
                            default:
                                callback.onFailed(R_CODE_FAIL, msg);
                                break;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "api request failed:" + e.getMessage());
                        callback.onFailed(R_CODE_RESPONSE_ERROR,"api response parse failed");
                    }
                }
            }

            @Override
            public void onFail() {
                if (callback != null){
                    callback.onFailed(R_CODE_NETWORK_ERROR,"api request failed. network error");
                }
            }
        });
    }

    /**
     * Posts params exactly as built: no appID, channelID, timestamp or sign is added, so the
     * caller must supply any signature itself.
     */
    public void executeNormalRequest(IResponseCallback callback) {
        String url = getUrl(this.url);
        HttpClient.getInstance().post(url, params, new IHttpClientListener() {
            @Override
            public void onSuccess(String content) {
                if (callback != null) {
                    try {
                        JSONObject json = new JSONObject(content);
                        int code = json.optInt("code", 1);//尝试取code，失败为1

                        String msg = json.optString("msg", "");
                        switch (code){
                            case S_CODE_SUCCESS:
                                callback.onSuccess(json);
                                break;
                            case S_CODE_TOKEN_INVALID:
                                callback.onFailed(R_CODE_TOKEN_INVALID, msg);
                                break;
                            case S_CODE_FAILURE:
                            default:
                                callback.onFailed(R_CODE_FAIL, msg);
                                break;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "api request failed:" + e.getMessage());
                        callback.onFailed(R_CODE_RESPONSE_ERROR,"api response parse failed");
                    }
                }
            }

            @Override
            public void onFail() {
                if (callback != null){
                    callback.onFailed(R_CODE_NETWORK_ERROR,"api request failed. network error");
                }
            }
        });
    }

    /**
     * 存档专用
     * @param uid 用户ID
     * @param playerId 子账号ID
     * @param callback 响应回调
     */
    public void executeArchive(String uid, String playerId, IResponseCallback callback){
        // The signature covers appID, channelID, uid, playerId and timestamp; the string body sent
        // below is not part of it.
        String channelId = "" + ServerManager.getInstance().getCurrChannel();
        String timestamp = "" + (System.currentTimeMillis() / 1000);
        int appID = ServerManager.getInstance().getAppID();

        HashMap<String, String> map = new HashMap<>();
        map.put("appID", appID + "");
        map.put("channelID", channelId);
        map.put("uid", uid);
        map.put("playerId", playerId);
        map.put("timestamp", timestamp);

        String sign = SignUtils.sign(map, ServerManager.getInstance().getAppKey());
        map.put("sign", sign);

        String url = getUrl(this.url);
        // Appends with "&", so the request path must already contain a "?" query, as ArchiveApi's
        // upload path does; uid and playerId are expected to be there already.
        url += "&appID="+appID+"&channelID="+channelId+"&timestamp="+(timestamp)+"&sign="+(sign);
        // The body is the raw paramsString, which is null when the request came from Builder
        // instead of BuilderString.
        HttpClient.getInstance().post(url, paramsString, new IHttpClientListener() {
            @Override
            public void onSuccess(String content) {
                if (callback != null) {
                    try {
                        JSONObject json = new JSONObject(content);
                        int code = json.optInt("code", 1);//尝试取code，失败为1
                        String msg = json.optString("msg", "");
                        switch (code){
                            case S_CODE_SUCCESS:
                                callback.onSuccess(json);
                                break;
                            case S_CODE_TOKEN_INVALID:
                                callback.onFailed(R_CODE_TOKEN_INVALID, msg);
                                break;
                            case S_CODE_FAILURE:
                            default:
                                callback.onFailed(R_CODE_FAIL, msg);
                                break;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "api request failed:" + e.getMessage());
                        callback.onFailed(R_CODE_RESPONSE_ERROR,"api response parse failed");
                    }
                }
            }

            @Override
            public void onFail() {
                if (callback != null){
                    callback.onFailed(R_CODE_NETWORK_ERROR,"api request failed. network error");
                }
            }
        });
    }

    /**
     * Resolution rules: an empty or null path returns the base URL, a path starting with "http" is
     * used as is, and any other path is joined to the base with exactly one leading slash, e.g.
     * "inner/x" becomes base + "/inner/x".
     */
    protected String getUrl(String url){
        if (TextUtils.isEmpty(url)){
            return ServerManager.getInstance().getBaseServerURL();
        }else {
            if (url.startsWith("http") || url.startsWith("https")){
                return url;
            }else {
                if (!url.startsWith("/")){
                    url = "/" + url;
                }
                return ServerManager.getInstance().getBaseServerURL() + url;
            }
        }

    }



    /**
     * Collects key/value parameters for execute or executeNormalRequest; adding a key a second
     * time replaces its earlier value.
     */
    public static class Builder{
        private final String url;
        private final Map<String,String> params;
        public Builder(String url){
            this.url = url;
            this.params = new HashMap<>();
        }

        public Builder addParam(String key,String val){
            // A parameter with an empty or null key or value is dropped and only logged, so it is
            // omitted from the request rather than sent as an empty string.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                params.put(key, val);
            }else {
                Log.d(TAG,"ApiRequest ignore a null param.key:"+key+";val:"+val);
            }
           return this;
        }


        public ApiRequest build(){
            ApiRequest request = new ApiRequest();
            request.url = url;
            // The request takes the builder's own map, not a copy, and execute later adds its
            // defaults into that same map.
            request.params = params;
            return request;
        }
    }

    /**
     * Holds a single raw body string for executeArchive; it starts as "" so an unset body is never
     * null.
     */
    public static class BuilderString{
        private final String url;

        private String paramsString; // NOTE: 可选

        public BuilderString(String url){
            this.url = url;
            this.paramsString = "";
        }

        public BuilderString addParamString(String val){
            if (!TextUtils.isEmpty(val)) {
                // Each non-empty call replaces the previous body instead of appending to it.
                paramsString = val;
            }else {
                Log.d(TAG,"ApiRequest ignore a null param val:"+val);
            }
            return this;
        }


        public ApiRequest build(){
            ApiRequest request = new ApiRequest();
            request.url = url;
            request.paramsString = paramsString;
            return request;
        }
    }
}
