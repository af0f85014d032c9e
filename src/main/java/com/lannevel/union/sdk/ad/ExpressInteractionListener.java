/*
 * Passes tt express-ad interaction callbacks to the host listener with the backend's view and
 * values, and reports clicks and exposures for the owning ad. Exposure also starts a preload of
 * the next draw ad for the same slot.
 */
package com.lannevel.union.sdk.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.preload.AdPreloader;
import com.lannevel.union.sdk.report.AdReporter;

final class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final DrawVideoAdImpl outer;

    ExpressInteractionListener(DrawVideoAdImpl outer) {
        this.outer = outer;
    }

    public void onAdClicked(View view, int type) {
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onAdClick(view, type);
        }

        AdReporter.reportClick(this.outer.adInfo);
    }

    public void onAdShow(View view, int type) {
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onAdShow(view, type);
        }

        AdReporter.reportShow(this.outer.adInfo);
        AdReporter.reportExpose(this.outer.adInfo);
        // Preloads the next draw ad only after show and expose are reported.
        AdPreloader.getInstance().preloadDrawAdWf(this.outer.adSlot);
    }

    public void onRenderFail(View view, String msg, int code) {
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onRenderFail(view, msg, code);
        }
    }

    /**
     * Forwards the backend's measured size, whereas the tt feed and gdt paths report 0x0.
     */
    public void onRenderSuccess(View view, float width, float height) {
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onRenderSuccess(view, width, height);
        }
    }
}
