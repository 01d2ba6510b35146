/*
 * Shared helpers that load an assets properties file into a map and check connectivity. They also
 * keep at most one blocking progress dialog, held in a static field shared by all callers.
 */
package com.lt.sdk.base.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lt.sdk.base.common.log.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {

    private static ProgressDialog progressTip;

    //读取assets下的properties配置
    public static Map<String, String> getAssetPropConfig(Context context, String assetsPropertiesFile) {
        Map<String, String> map = new HashMap<>();
        // Entries are copied only after load succeeds, so a missing or unreadable file gives an
        // empty map, never null.
        try (InputStream in = context.getAssets().open(assetsPropertiesFile)) {
            Properties prop = new Properties();
            prop.load(in);
            for (String key : prop.stringPropertyNames()) {
                map.put(key, prop.getProperty(key));
            }
        } catch (Exception e) {
            Log.e("read asset " + assetsPropertiesFile + " failed:" + e.getMessage());
        }
        return map;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False for a null context, a missing ConnectivityManager or no active network.
        return info != null && info.isConnected();
    }

    public static void showProgressTip(Activity activity, String msg) {
        // Dismisses any earlier dialog first, so a second call does not leave it on screen.
        hideProgressTip(activity);
        // Indeterminate and not cancelable: back does not close it, so hideProgressTip has to be
        // called.
        progressTip = ProgressDialog.show(activity, null, msg, true, false);
    }

    public static void hideProgressTip(Activity activity) {
        if (progressTip != null) {
            progressTip.dismiss();
            progressTip = null;
        }
    }
}
