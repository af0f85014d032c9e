/*
 * Scene 1 countdown for ks ads, started by KsInteractionListener.onVideoPlayStart with the full
 * video duration. Each one-second tick stores the timer's time left in the owner's remainingTime
 * and writes the whole seconds left into ksViewHolder's time label.
 */
package com.lannevel.union.sdk.ad;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

final class KsStartCountDown extends CountDownTimer {
    final KsInteractionListener parent;

    KsStartCountDown(KsInteractionListener parent, long millisInFuture) {
        super(millisInFuture, 1000);
        this.parent = parent;
    }

    public void onFinish() {
    }

    /**
     * Exceptions, such as a missing holder, are swallowed so a failed tick only skips that label
     * update.
     */
    public void onTick(long millisUntilFinished) {
        try {
            this.parent.outer.remainingTime = millisUntilFinished;
            if (millisUntilFinished < 0) {
                this.parent.outer.ksViewHolder.ad_video_time.setText("0s");
            }
            else {
                this.parent.outer.ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
            }
        }
        catch (Exception e) {
        }
        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
    }
}
