/*
 * Scene 1 countdown that KsInteractionListener.onVideoPlayResume builds from the owner's
 * remainingTime, so the label continues from where the pause left it.
 */
package com.lannevel.union.sdk.ad;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

final class KsResumeCountDown extends CountDownTimer {
    final KsInteractionListener parent;

    KsResumeCountDown(KsInteractionListener parent, long millisInFuture) {
        super(millisInFuture, 1000);
        this.parent = parent;
    }

    public void onFinish() {
    }

    public void onTick(long millisUntilFinished) {
        try {
            // Keeps remainingTime current for the next resume; 10000 becomes 5000 at the tick 5 s
            // later.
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
