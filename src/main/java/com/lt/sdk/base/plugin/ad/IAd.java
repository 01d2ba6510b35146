/*
 * Declares the ad plugin contract on top of IPlugin: readiness, show and hide keyed by AdType and
 * scene id, plus per-format flag and show calls.
 */
package com.lt.sdk.base.plugin.ad;

import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.IPlugin;

public interface IAd extends IPlugin {
    String TYPE = "ad";

    boolean isReady(AdType type, String sceneId);

    void show(AdType type, String sceneId);

    void hide(AdType type);

    void showBanner(int showPos);

    void hideBanner();

    boolean getIntersFlag();

    void showInters();

    boolean getVideoFlag();

    void showVideo();

    boolean getNativeBigFlag();

    void showNativeBig();

    void hideNativeBig();

    boolean getFloatIconFlag();

    void showFloatIcon(double rationX, double rationY);

    void hideFloatIcon();

    /**
     * Lets callers ask by name whether an implementation handles a method.
     */
    boolean isSupportMethod(String method);
}
