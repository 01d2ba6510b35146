// Stand-in for the Xiaomi SDK, written from the project's calls; not the real SDK.
package com.xiaomi.ad.mediation.template;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    private final ViewGroup container;
    private FrameLayout placeholder;

    MMTemplateAd(ViewGroup container) {
        this.container = container;
    }

    /**
     * Instead of a rendered ad, this stub adds a coloured placeholder block with a close mark to
     * the container; tapping them calls onAdClicked or onAdDismissed, and a null container gives
     * onAdRenderFailed.
     */
    public void showAd(TemplateAdInteractionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (container == null) {
                listener.onAdRenderFailed();
                return;
            }
            placeholder = new FrameLayout(container.getContext());
            TextView ad = placeholderText("广告", 0xFF8E24AA);
            ad.setOnClickListener(v -> listener.onAdClicked());
            placeholder.addView(ad, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView close = placeholderText("×", 0xFF212121);
            close.setOnClickListener(v -> listener.onAdDismissed());
            placeholder.addView(close, new FrameLayout.LayoutParams(40, 40));
            container.addView(placeholder, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
        });
    }

    // a solid block with a word, so that the placeholder ad and its close mark show
    private TextView placeholderText(String text, int color) {
        TextView view = new TextView(container.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setMinHeight(40);
        return view;
    }

    public void destroy() {
        if (placeholder != null && placeholder.getParent() instanceof ViewGroup) {
            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
        }
        placeholder = null;
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onError(MMAdError e);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
