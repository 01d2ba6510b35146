/*
 * Builds and runs one blocking POST request whose body is an IHttpEntity. The entity is either
 * passed in or built from a parameter map as a url-encoded form, or from a raw string. execute
 * sets the method, timeouts and headers, writes the body, and returns the parsed body of a 200
 * response, or null on any other outcome.
 */
package com.lt.sdk.base.http.methods;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.ResourceHelper;
import com.lt.sdk.base.http.entity.IHttpEntity;
import com.lt.sdk.base.http.entity.StringEntity;
import com.lt.sdk.base.http.entity.UrlEncodedFormEntity;
import com.lt.sdk.base.http.utils.HttpUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpPost {

    private String url;
    private IHttpEntity entity;

    public HttpPost(String url) {
        this.url = url;
        this.entity = null;
    }

    public HttpPost(String url, IHttpEntity entity) {
        this.url = url;
        this.entity = entity;
    }

    /**
     * If params is null or building the form entity throws, entity stays null and the request goes
     * out with no body.
     */
    public HttpPost(String url, Map<String, String> params) {
        this.url = url;
        if (params != null) {
            try {
                this.entity = new UrlEncodedFormEntity(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public HttpPost(String url, String params) {
        this.url = url;
        if (params != null) {
            try {
                this.entity = new StringEntity(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String execute(){
        String jsonResult = null;
        HttpURLConnection urlConnection = null;
        try {

            // 判断是不是Https
            boolean isHttps = url.startsWith("https");
            if (isHttps) {
                HttpUtils.appendDefaultSSLConfig();
            }

            URL urlObj = new URL(url);
            urlConnection = (HttpURLConnection) urlObj.openConnection();

            // setDoOutput must be on before getOutputStream is called, or writing the body fails.
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            // 设置请求超时为10秒
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);

            // 进行post数据
            urlConnection.setRequestProperty("Content-Type", entity == null ? "application/x-www-form-urlencoded" : entity.getContentType());
            urlConnection.setRequestProperty("Accept-Language", ResourceHelper.getCurrLanguage());

            Log.d("post url:" + url);
            if (entity != null) {
                Log.d("post params:" + entity.toString());
                // The body must be written before getResponseCode, because reading the status
                // completes the request.
                entity.writeTo(urlConnection.getOutputStream());
            }

            // Any status other than exactly 200, including other 2xx codes, is logged and returns
            // null.
            if (urlConnection.getResponseCode() == 200) {
                jsonResult = HttpUtils.parseHttpResponse(urlConnection.getInputStream());
            } else {
                Log.e("post connection failed. code:" + urlConnection.getResponseCode() + ";url:" + url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        Log.d("http post result:" + jsonResult);
        return jsonResult;
    }
}
