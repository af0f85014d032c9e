package com.lannevel.union.sdk.ad;

import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lannevel.union.sdk.preload.AdPreloader;
import com.lannevel.union.sdk.report.AdReporter;

/**
 * Interaction callbacks for the scene 1 to 3 tt feed layout. Creative clicks and exposures are
 * reported and passed to the host. Exposure also preloads the next draw ad for the same slot and,
 * in scene 3, schedules the hidden info panel to slide in.
 */
final class NativeInteractionListener implements TTNativeAd.AdInteractionListener {
    final DrawVideoAdImpl outer;

    NativeInteractionListener(DrawVideoAdImpl outer) {
        this.outer = outer;
    }

    /**
     * Plain clicks are ignored; only creative clicks are reported.
     */
    public void onAdClicked(View view, TTNativeAd ad) {
    }

    public void onAdCreativeClick(View view, TTNativeAd ad) {
        AdReporter.reportClick(this.outer.adInfo);
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onAdClick(view, 0);
        }
    }

    public void onAdShow(TTNativeAd ad) {
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onAdShow(null, 0);
        }

        AdReporter.reportShow(this.outer.adInfo);
        AdReporter.reportExpose(this.outer.adInfo);
        // Preloading starts only after the show and expose reports.
        AdPreloader.getInstance().preloadDrawAdWf(this.outer.adSlot);
        RelativeLayout adInfoContainer = null;
        // The holder may already be cleared by release, in which case no panel is scheduled.
        if (this.outer.ttViewHolder != null) {
            adInfoContainer = this.outer.ttViewHolder.adInfoContainer;
        }

        if (adInfoContainer != null) {
            try {
                // Only scene 3 hides the panel, so only scene 3 reveals it: 3 s after exposure,
                // plus 500 ms inside ShowCardRunnable.
                if (this.outer.scene == 3) {
                    adInfoContainer.postDelayed(new ShowCardRunnable(this.outer, adInfoContainer), 3000);
                }
            }
            catch (Exception e) {
            }
        }
    }
}
