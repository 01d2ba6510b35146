/*
 * Resolves resource ids from dotted names against the app's own package, then builds strings,
 * drawables, views and toasts from them. Every helper goes through getIdentifier.
 */
package com.lt.sdk.base.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.util.Locale;

/**
 * 按名字查找资源，名字格式为 "R.type.name"
 */
public class ResourceHelper {

    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        // Only the three-part form is accepted; "drawable.icon", or a name with extra dots, yields
        // 0.
        if (parts.length != 3) {
            return 0;
        }
        // For "R.drawable.ic_logo", parts[1] is the type and parts[2] is the entry name.
        int id = context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
        // 资源文件名只能小写（如 R.drawable.U8_xxx 对应 u8_xxx）
        return id != 0 ? id : context.getResources().getIdentifier(parts[2].toLowerCase(Locale.ROOT), parts[1], context.getPackageName());
    }

    public static String getString(Context context, String name) {
        // An id of 0 makes getString throw Resources.NotFoundException, and getDrawable below does
        // the same.
        return context.getString(getIdentifier(context, name));
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getDrawable(getIdentifier(context, name));
    }

    public static View getViewByWindow(Window window, String name) {
        return window.findViewById(getIdentifier(window.getContext(), name));
    }

    public static void showTip(Context context, String name) {
        Toast.makeText(context, getString(context, name), Toast.LENGTH_SHORT).show();
    }

    public static String getCurrLanguage() {
        Locale locale = Locale.getDefault();
        // Gives for example "zh-CN"; a locale without a country gives "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
