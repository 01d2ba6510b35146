// Stand-in for the Xiaomi SDK, written from the project's calls; not the real SDK.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private RewardVideoAdInteractionListener listener;
    private boolean destroyed;

    MMRewardVideoAd() {
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, plays no video: it posts shown, complete, reward and closed in that
     * order, and destroy drops any still queued.
     */
    public void showAd(Activity activity) {
        post(() -> listener.onAdShown(this));
        post(() -> listener.onAdVideoComplete(this));
        post(() -> listener.onAdReward(this, new MMAdReward()));
        post(() -> listener.onAdClosed(this));
    }

    public void destroy() {
        destroyed = true;
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                r.run();
            }
        });
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
