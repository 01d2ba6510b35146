/*
 * Shares one lazily created client. Its private constructor builds a three-thread fixed pool and
 * an AsyncHttpClient over that pool. Each get, post and isWaiting call is forwarded to that
 * client, and the post and get overloads skip the call when the client is null. destroy stops the
 * pool with shutdownNow but leaves the singleton and its client in place, so getInstance
 * afterwards returns the same object over the stopped pool.
 */
package com.lt.sdk.base.http;

import com.lt.sdk.base.http.entity.IHttpEntity;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {

    private static HttpClient instance;
    private ExecutorService executor;
    private IHttpClient httpClient;

    /**
     * Synchronized so that concurrent first calls construct only one instance and one pool.
     */
    public static synchronized HttpClient getInstance(){
        if(instance == null){
            instance = new HttpClient();
        }
        return instance;
    }

    private HttpClient() {
        init();
    }

    public boolean isWaiting() {
        return httpClient.isWaiting();
    }

    /**
     * The null check keeps a second call from starting another pool.
     */
    private void init(){
        if(httpClient != null){
            return;
        }
        executor = Executors.newFixedThreadPool(3);
        httpClient = new AsyncHttpClient(executor);
    }

    public void post(String url, IHttpClientListener listener){
        if(httpClient != null){
            httpClient.post(url, listener);
        }
    }

    public void post(String url, Map<String, String> params, IHttpClientListener listener){
        if(httpClient != null){
            httpClient.post(url, params, listener);
        }
    }

    public void post(String url, IHttpEntity entity, IHttpClientListener listener){
        if(httpClient != null){
            httpClient.post(url, entity, listener);
        }
    }

    public void post(String url, String params, IHttpClientListener listener){
        if(httpClient != null){
            httpClient.post(url, params, listener);
        }
    }

    public void get(String url, IHttpClientListener listener){
        if(httpClient != null){
            httpClient.get(url, listener);
        }
    }

    public void get(String url, Map<String, String> params, IHttpClientListener listener){
        if(httpClient != null){
            httpClient.get(url, params, listener);
        }
    }

    public void destroy(){
        executor.shutdownNow();
    }
}
