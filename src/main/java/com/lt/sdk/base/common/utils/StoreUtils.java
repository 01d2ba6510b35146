/*
 * Reads and writes int values in the lt_sdk preferences file, which also holds GUtils' device id.
 * getInt returns defValue when the key is absent, and putInt saves asynchronously through apply.
 */
package com.lt.sdk.base.common.utils;

import android.content.Context;

public class StoreUtils {

    private static final String STORE_NAME = "lt_sdk";

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
