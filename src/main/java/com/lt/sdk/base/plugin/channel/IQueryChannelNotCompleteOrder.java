/*
 * Callback that receives an array of order id strings as its result.
 */
package com.lt.sdk.base.plugin.channel;

public interface IQueryChannelNotCompleteOrder {
    void onResult(String[] orderIds);
}
