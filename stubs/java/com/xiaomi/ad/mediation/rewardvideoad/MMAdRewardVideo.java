// Stand-in for the Xiaomi SDK, written from the project's calls; not the real SDK.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

public class MMAdRewardVideo {
    private static final List<String> loadedIds = new ArrayList<>();
    private static boolean failLoad;

    private final String adId;

    public MMAdRewardVideo(Context context, String adId) {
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

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        loadedIds.add(adId);
        boolean fail = failLoad;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                listener.onRewardVideoAdLoadError(new MMAdError(-300, "no fill for " + adId));
            } else {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError e);
    }
}
