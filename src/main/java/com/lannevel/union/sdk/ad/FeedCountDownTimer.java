/*
 * Scene 1 countdown for tt feed ads, started by FeedVideoListener.onVideoAdStartPlay and, from the
 * time left, by onVideoAdContinuePlay. Each one-second tick stores the timer's time left in the
 * owner's remainingTime and writes the whole seconds left into ttViewHolder's time label.
 */
package com.lannevel.union.sdk.ad;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

final class FeedCountDownTimer extends CountDownTimer {
    final FeedVideoListener parent;

    FeedCountDownTimer(FeedVideoListener parent, long millisInFuture) {
        super(millisInFuture, 1000);
        this.parent = parent;
    }

    public void onFinish() {
    }

    public void onTick(long millisUntilFinished) {
        try {
            // Keeps remainingTime in step with the timer; 15000 becomes 10000 at the tick at 5 s.
            this.parent.outer.remainingTime = millisUntilFinished;
            if (millisUntilFinished < 0) {
                this.parent.outer.ttViewHolder.ad_video_time.setText("0s");
            }
            else {
                // Integer division, so 14996 ms left is shown as 14s; a cleared holder throws here
                // and the catch absorbs it.
                this.parent.outer.ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
            }
        }
        catch (Exception e) {
        }
        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
    }
}
