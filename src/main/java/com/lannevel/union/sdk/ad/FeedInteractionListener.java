/*
 * Interaction callbacks for the scene 0 tt feed layout. Creative clicks and exposures are reported
 * and passed to the host, and exposure also preloads the next draw ad for the same slot.
 */
package com.lannevel.union.sdk.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lannevel.union.sdk.preload.AdPreloader;
import com.lannevel.union.sdk.report.AdReporter;

final class FeedInteractionListener implements TTNativeAd.AdInteractionListener {
    final DrawVideoAdImpl outer;

    FeedInteractionListener(DrawVideoAdImpl outer) {
        this.outer = outer;
    }

    /**
     * Plain clicks are ignored; only creative clicks are reported, so each tap is counted once.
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

        // Show and expose are reported together, then the preload starts.
        AdReporter.reportShow(this.outer.adInfo);
        AdReporter.reportExpose(this.outer.adInfo);
        AdPreloader.getInstance().preloadDrawAdWf(this.outer.adSlot);
    }
}
