/*
 * Typed callback that receives a wrapper's parsed result or its failure code.
 */
package com.lt.sdk.base.api;

public interface IApiListener<T> {

    public void onFailed(int code,String msg);

    public void onSuccess(T data);
}
