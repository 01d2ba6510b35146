/*
 * Callbacks a WebView client fires when a page starts and finishes loading.
 */
package com.lt.sdk.base.dpp.web;

public interface IWebPageListener {
    void onPageStarted();
    void onPageFinished();
}
