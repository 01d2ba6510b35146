/*
 * Static slot holding one Application. getCurrApplication returns null until setCurrApplication is
 * called, and each set replaces the previous value.
 */
package com.lt.sdk.base.app;

import android.app.Application;

public class ApplicationHolder {

    private static Application currApplication;

    public static Application getCurrApplication() {
        return currApplication;
    }

    public static void setCurrApplication(Application application) {
        currApplication = application;
    }
}
