// Stand-in for the Xiaomi SDK, written from the project's calls; not the real SDK.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    private static final List<String> loadedIds = new ArrayList<>();
    private static boolean failLoad;

    private final String adId;

    public MMAdTemplate(Context context, String adId) {
        this.adId = adId;
    }

    public static void setFailLoad(boolean fail) {
        failLoad = fail;
    }

    public static List<String> getLoadedIds() {
        return new ArrayList<>(loadedIds);
    }

    public static void reset() {
        loadedIds.clear();
        failLoad = false;
    }

    public void onCreate() {
    }

    /**
     * No network request here: the stub records the ad id, then posts one ad, or a fixed error
     * after setFailLoad(true), to the main thread.
     */
    public void load(MMAdConfig config, TemplateAdListener listener) {
        loadedIds.add(adId);
        boolean fail = failLoad;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                listener.onTemplateAdLoadError(new MMAdError(-300, "no fill for " + adId));
            } else {
                MMTemplateAd ad = new MMTemplateAd(config.getTemplateContainer());
                listener.onTemplateAdLoaded(Collections.singletonList(ad));
            }
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> list);

        void onTemplateAdLoadError(MMAdError error);
    }
}
