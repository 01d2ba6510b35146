/*
 * Returns a stable device id: the system ANDROID_ID when present, else a random UUID generated
 * once and kept in the lt_sdk preferences, the same file StoreUtils uses.
 */
package com.lt.sdk.base.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class GUtils {

    //设备号：ANDROID_ID，取不到时使用首次生成并保存的UUID
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("lt_sdk", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but later calls in this process already read
            // the new id from the in-memory preferences.
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
