// Stand-in for the Xiaomi SDK, written from the project's calls; not the real SDK.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;
    public boolean supportDeeplink;

    private ViewGroup templateContainer;
    private Activity rewardVideoActivity;

    public void setTemplateContainer(ViewGroup container) {
        templateContainer = container;
    }

    // public only because the stand-in's template package reads it
    public ViewGroup getTemplateContainer() {
        return templateContainer;
    }

    public void setRewardVideoActivity(Activity activity) {
        rewardVideoActivity = activity;
    }
}
