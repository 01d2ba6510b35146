/*
 * Plugin contract tagged "other" offering visitor login and a by-name support check.
 */
package com.lt.sdk.base.plugin.other;

import com.lt.sdk.base.plugin.IPlugin;

public interface IOther extends IPlugin {
    String TYPE = "other";

    void visitorLogin();

    boolean isSupportMethod(String methodName);
}
