/*
 * Runs each HTTP request as a task on the supplied executor, so every get and post returns at once
 * and the listener is called later on the executor's thread. All methods share one waiting flag:
 * it is set on the caller's thread before the task is submitted, and cleared inside the task once
 * execute returns, before the listener is called. A null listener still sends the request and
 * drops the result. A null response string is the only failure signal passed on, as onFail.
 */
package com.lt.sdk.base.http;

import com.lt.sdk.base.http.entity.IHttpEntity;
import com.lt.sdk.base.http.methods.HttpGet;
import com.lt.sdk.base.http.methods.HttpPost;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public class AsyncHttpClient implements IHttpClient{

    /**
     * Shared by every request method and written from two threads: set by the caller, cleared by
     * the executor's task.
     */
    private boolean isWaiting;
    /**
     * Its threading policy decides whether several submitted requests run one at a time or side by
     * side.
     */
    private ExecutorService executor;

    public AsyncHttpClient(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public boolean isWaiting() {
        return isWaiting;
    }

    @Override
    public void post(final String url, final IHttpClientListener listener) {
        // Set before submission, so isWaiting is already true when post returns, even if the task
        // has not started yet.
        isWaiting = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String jsonResult = new HttpPost(url).execute();
                // Cleared before the listener runs, so a callback that checks isWaiting sees
                // false.
                isWaiting = false;
                if (listener != null) {
                    // Any non-null string, including an empty one, counts as success; only null
                    // leads to onFail.
                    if (jsonResult != null) {
                        listener.onSuccess(jsonResult);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void post(final String url, final IHttpEntity entity, final IHttpClientListener listener) {
        isWaiting = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String jsonResult = new HttpPost(url, entity).execute();
                isWaiting = false;
                if (listener != null) {
                    if (jsonResult != null) {
                        listener.onSuccess(jsonResult);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void post(final String url, final Map<String, String> params, final IHttpClientListener listener) {
        isWaiting = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String jsonResult = new HttpPost(url, params).execute();
                isWaiting = false;
                if (listener != null) {
                    if (jsonResult != null) {
                        listener.onSuccess(jsonResult);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void post(final String url, final String params, final IHttpClientListener listener) {
        isWaiting = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String jsonResult = new HttpPost(url, params).execute();
                isWaiting = false;
                if (listener != null) {
                    if (jsonResult != null) {
                        listener.onSuccess(jsonResult);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void get(final String url, final IHttpClientListener listener) {
        isWaiting = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String jsonResult = new HttpGet(url).execute();
                isWaiting = false;
                if (listener != null) {
                    if (jsonResult != null) {
                        listener.onSuccess(jsonResult);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void get(final String url, final Map<String, String> params, final IHttpClientListener listener) {
        isWaiting = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Only this variant catches exceptions; one thrown by the request or by either
                // listener callback is printed and swallowed, so no further callback follows it.
                try {
                    String jsonResult = new HttpGet(url, params).execute();
                    isWaiting = false;
                    if (listener != null) {
                        if (jsonResult != null) {
                            listener.onSuccess(jsonResult);
                        } else {
                            listener.onFail();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
