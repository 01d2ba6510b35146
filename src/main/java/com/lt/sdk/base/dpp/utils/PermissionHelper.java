package com.lt.sdk.base.dpp.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionHelper {

    public static boolean checkSelfPermission(Activity activity, String perm) {
        return selfPermissionGranted(activity, perm);
    }

    private static boolean selfPermissionGranted(Activity activity, String permission) {
        // First check if the app was granted this permission
        boolean hasPermission;

        // M == SDK 23 or Android 6
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            // runtime permissions do not exist before Android 6
            hasPermission = true;
        }

        return hasPermission;
    }

}
