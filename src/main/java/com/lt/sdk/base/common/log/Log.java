/*
 * Thin static wrappers over android.util.Log: the one-argument d, i, w and e always log under the
 * fixed tag LTSDK, while the two-argument d and e pass the caller's own tag through.
 */
package com.lt.sdk.base.common.log;

/**
 * SDK日志，统一使用一个TAG输出
 */
public class Log {

    private static final String TAG = "LTSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
