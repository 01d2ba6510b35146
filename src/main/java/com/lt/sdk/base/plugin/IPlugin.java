/*
 * Lifecycle contract every plugin implements. onAppCreate receives the application context, init
 * receives an Activity, and the remaining methods mirror Activity callbacks.
 */
package com.lt.sdk.base.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 插件生命周期
 */
public interface IPlugin {

    void onAppCreate(Context application);

    void init(Activity activity);

    void onStart();

    void onRestart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
