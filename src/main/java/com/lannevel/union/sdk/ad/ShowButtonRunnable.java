package com.lannevel.union.sdk.ad;

import android.view.View;

/**
 * Shows the scene 0 action button 3 s after the detail animation starts.
 */
final class ShowButtonRunnable implements Runnable {
    final DetailAnimatorListener parent;

    ShowButtonRunnable(DetailAnimatorListener parent) {
        this.parent = parent;
    }

    public void run() {
        // The holder is gone if the ad has been released since.
        if (this.parent.outer.drawViewHolder != null) {
            this.parent.outer.drawViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
        }
    }
}
