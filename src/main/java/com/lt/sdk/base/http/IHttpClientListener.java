/*
 * Callback that receives the response body on success, or a failure signal.
 */
package com.lt.sdk.base.http;

public interface IHttpClientListener {
    void onSuccess(String content);
    void onFail();
}
