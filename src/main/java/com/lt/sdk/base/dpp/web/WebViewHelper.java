/*
 * Keeps one shared WebView for the process. It builds the view on first request, applies
 * restrictive settings, and installs a client that resizes the view once a page finishes. It then
 * loads the first protocol URL from U8AutoPermission. initWebView and instanceWebView call each
 * other, so whichever runs first leaves a configured view.
 */
package com.lt.sdk.base.dpp.web;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lt.sdk.base.dpp.U8AutoPermission;

public class WebViewHelper {
    private static WebViewHelper instance;
    private WebView webview;

    public static WebViewHelper getInstance() {
        if (instance == null) {
            instance = new WebViewHelper();
        }
        return instance;
    }

    /**
     * Only the first call builds the view; later calls return the cached one and ignore their
     * Context argument.
     */
    public WebView getWebView(Context activity) {
        if(webview == null){
            initWebView(activity);
        }
        return webview;
    }

    /**
     * Always builds a new view, replacing any cached one, and starts it at full parent size.
     */
    public void instanceWebView(Context activity){
        webview = new WebView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webview.setLayoutParams(params);

        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);

        // Exceptions from configuring or loading are printed and swallowed, so the new view stays
        // cached regardless.
        try {
            initWebView(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebView(Context activity) {
        // When no view exists, instanceWebView creates it and configures it through this method
        // before control returns here.
        if (webview == null) {
            instanceWebView(activity);
        }
        WebSettings webSettings = webview.getSettings();
        webSettings.setAllowContentAccess(false);
        webSettings.setJavaScriptEnabled(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setGeolocationEnabled(false);

        String dir = activity.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir); // API 19 deprecated
        webview.setWebViewClient(new SimpleWVClient(new IWebPageListener() {
            @Override
            public void onPageStarted() {

            }

            @Override
            public void onPageFinished() {
                // Once loading ends, height switches from full parent to the content height while
                // width stays full.
                webview.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }));
        String url = U8AutoPermission.getInstance().getProtocolUrl();
        // With no URL, the view keeps its settings and client but shows nothing.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // The setting may hold several comma-separated URLs and only the first is shown, e.g.
        // "a,b" loads "a".
        String[] uris = url.split(",");
        webview.loadUrl(uris[0]);
    }
}
