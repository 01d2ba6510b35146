/*
 * Opens a web page in a plain activity built in code. The static helpers pack the URL and title
 * into the Intent. onCreate stacks a centered title above a shared WebView and then loads the URL.
 * The two public helpers differ only in the title text.
 */
package com.lt.sdk.base.dpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lt.sdk.base.dpp.web.WebViewHelper;

/**
 * 显示隐私政策/用户协议网页
 */
public class U8ProtocolActivity extends Activity {

    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";

    public static void showProtocol(Activity activity, String url) {
        start(activity, url, "隐私政策");
    }

    public static void showUserAgreement(Activity activity, String url) {
        start(activity, url, "用户协议");
    }

    private static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, U8ProtocolActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        // 12dp in pixels: a density of 2.0 gives 24 px on every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(KEY_TITLE));
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(padding, padding, padding, padding);
        layout.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // WebView是复用的，可能还挂在上一次的界面上
        WebView webView = WebViewHelper.getInstance().getWebView(this);
        // addView throws IllegalStateException for a child that already has a parent, so the
        // WebView is detached first.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);

        String url = getIntent().getStringExtra(KEY_URL);
        // A null or empty URL leaves the WebView showing whatever it last held. Surrounding spaces
        // are trimmed before loading.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url.trim());
        }
    }
}
