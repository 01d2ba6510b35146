/*
 * Forwards WebView page start and finish events to an optional listener, after the default
 * WebViewClient handling runs. With a null listener it behaves like a stock client.
 */
package com.lt.sdk.base.dpp.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SimpleWVClient extends WebViewClient {

    private final IWebPageListener listener;

    public SimpleWVClient(IWebPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageFinished();
        }
    }
}
