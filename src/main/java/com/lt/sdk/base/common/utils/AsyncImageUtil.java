/*
 * Downloads an image on a new thread and hands the decoded Drawable to the subclass's onReceived
 * on the main thread. Failures are only logged, so onReceived runs only on success. Each execute
 * call opens a fresh thread and connection.
 */
package com.lt.sdk.base.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.lt.sdk.base.common.log.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台线程下载图片，下载成功后在主线程回调onReceived
 */
public abstract class AsyncImageUtil {

    private final String url;

    public AsyncImageUtil(Context context, String url) {
        this.url = url;
    }

    public void execute() {
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Connect and read are each limited to 10 seconds; a timeout surfaces as an
                // exception and is logged below.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                Drawable drawable;
                try (InputStream in = conn.getInputStream()) {
                    drawable = Drawable.createFromStream(in, null);
                }
                // createFromStream returns null when the body does not decode as an image.
                if (drawable == null) {
                    Log.e("load image failed, not an image:" + url);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> onReceived(drawable));
            } catch (Exception e) {
                Log.e("load image failed:" + url + ", " + e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }).start();
    }

    public abstract void onReceived(Drawable result);
}
