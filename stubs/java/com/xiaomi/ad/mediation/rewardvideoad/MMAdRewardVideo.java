// Stand-in for the Xiaomi SDK, written from the project's calls; not the real SDK.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    public MMAdRewardVideo(Context context, String adId) {
    }

    public void onCreate() {
    }

    /**
     * Always posts a loaded ad and never a load error, unlike the real network fetch.
     */
    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd()));
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError e);
    }
}
