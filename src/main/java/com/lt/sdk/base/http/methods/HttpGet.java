/*
 * Builds and runs one blocking GET request. HttpUtils encodes the optional parameter map, and the
 * result is appended as a query string. HTTPS URLs get HttpUtils' default SSL setup first, and the
 * body of a 200 response is parsed into a string. Any other status, or any exception, yields null.
 */
package com.lt.sdk.base.http.methods;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.ResourceHelper;
import com.lt.sdk.base.http.utils.HttpUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpGet {

    private String url;
    private Map<String, String> params;

    public HttpGet(String url) {
        this.url = url;
        this.params = null;
    }

    public HttpGet(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public String execute(){
        String jsonResult = null;
        HttpURLConnection urlConnection = null;
        try {
            String urlParams = HttpUtils.format(params, "UTF-8");
            String requestUrl = url;
            if (urlParams != null) {
                boolean hasQuestionMark = requestUrl.contains("?");
                if (hasQuestionMark) {
                    if (!requestUrl.endsWith("&")) {
                        requestUrl += "&";
                    }
                    requestUrl += urlParams;
                } else {
                    requestUrl += "?" + urlParams;
                }
            }

            boolean isHttps = requestUrl.startsWith("https");
            if (isHttps) {
                HttpUtils.appendDefaultSSLConfig();
            }
            URL urlObj = new URL(requestUrl);
            urlConnection = (HttpURLConnection) urlObj.openConnection();
            // 设置请求超时为10秒
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestProperty("Accept-Language", ResourceHelper.getCurrLanguage());
            Log.d("get url:" + requestUrl);

            // getResponseCode sends the request. Only exactly 200 is read, so other 2xx codes also
            // return null.
            if (urlConnection.getResponseCode() == 200) {
                jsonResult = HttpUtils.parseHttpResponse(urlConnection.getInputStream());
            } else {
                Log.e("get connection failed. code:" + urlConnection.getResponseCode() + ";url:" + url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        Log.d("http get result:" + jsonResult);
        return jsonResult;
    }
}
