/*
 * Contract for the asynchronous client that the HttpClient singleton forwards to: four POST
 * variants and two GET variants, each reporting through a listener, plus a waiting-state query.
 */
package com.lt.sdk.base.http;

import com.lt.sdk.base.http.entity.IHttpEntity;

import java.util.Map;

public interface IHttpClient {
    void post(String url, IHttpClientListener listener);
    void post(String url, Map<String, String> params, IHttpClientListener listener);
    void post(String url, IHttpEntity entity, IHttpClientListener listener);
    void post(String url, String params, IHttpClientListener listener);
    void get(String url, IHttpClientListener listener);
    void get(String url, Map<String, String> params, IHttpClientListener listener);
    boolean isWaiting();

}
