/*
 * Single-method callback; implementers receive onAgreed with no data attached.
 */
package com.lt.sdk.base.dpp;

public interface IProtocolListener {
    void onAgreed();
}
