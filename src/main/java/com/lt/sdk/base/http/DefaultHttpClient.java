/*
 * Performs each request synchronously on the calling thread, blocking until execute returns. The
 * listener is then called on that same thread before the method returns. A non-null response goes
 * to onSuccess, a null one to onFail, and a null listener simply discards the result. Because no
 * request outlives its call, nothing is ever pending between calls.
 */
package com.lt.sdk.base.http;

import com.lt.sdk.base.http.entity.IHttpEntity;
import com.lt.sdk.base.http.methods.HttpGet;
import com.lt.sdk.base.http.methods.HttpPost;

import java.util.Map;

public class DefaultHttpClient implements IHttpClient{

    @Override
    public void post(String url, IHttpClientListener listener) {
        // Blocks the caller for the whole request; the listener below runs before post returns.
        String jsonResult = new HttpPost(url).execute();
        if (listener != null) {
            if (jsonResult != null) {
                listener.onSuccess(jsonResult);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public void post(String url, Map<String, String> params, IHttpClientListener listener) {
        String jsonResult = new HttpPost(url, params).execute();
        if (listener != null) {
            if (jsonResult != null) {
                listener.onSuccess(jsonResult);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public void post(String url, String params, IHttpClientListener listener) {
        String jsonResult = new HttpPost(url, params).execute();
        if (listener != null) {
            if (jsonResult != null) {
                listener.onSuccess(jsonResult);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public void post(String url, IHttpEntity entity, IHttpClientListener listener) {
        String jsonResult = new HttpPost(url, entity).execute();
        if (listener != null) {
            if (jsonResult != null) {
                listener.onSuccess(jsonResult);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public void get(String url, IHttpClientListener listener) {
        String jsonResult = new HttpGet(url).execute();
        if (listener != null) {
            if (jsonResult != null) {
                listener.onSuccess(jsonResult);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public void get(String url, Map<String, String> params, IHttpClientListener listener) {
        String jsonResult = new HttpGet(url, params).execute();
        if (listener != null) {
            if (jsonResult != null) {
                listener.onSuccess(jsonResult);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public boolean isWaiting() {
        // Constant false, since every request in this class has finished by the time its method
        // returns.
        return false;
    }
}
