package com.lannevel.union.sdk.ad;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lannevel.union.sdk.report.AdReporter;

/**
 * Forwards tt feed video callbacks for the scene 1 to 3 layout to the host VideoListener and
 * reports completion, pauses and errors. It also runs the scene 1 countdown label through the
 * shared static timer. Start and continue-play set playStartTime. Start, in scene 1 with a
 * positive videoDuration, replaces any running timer with a FeedCountDownTimer. Pause reports the
 * played time and cancels that timer. Continue-play, in scene 1, builds a new FeedCountDownTimer
 * from remainingTime, so the label goes on from where the pause left it.
 */
final class FeedVideoListener implements TTFeedAd.VideoAdListener {
    final DrawVideoAdImpl outer;

    FeedVideoListener(DrawVideoAdImpl outer) {
        this.outer = outer;
    }

    public void onProgressUpdate(long current, long duration) {
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onProgressUpdate(current, duration);
        }
    }

    public void onVideoAdComplete(TTFeedAd ad) {
        // Completion is reported before the host is notified.
        AdReporter.reportVideoComplete(this.outer.adInfo);
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdComplete();
        }
    }

    public void onVideoAdContinuePlay(TTFeedAd ad) {
        this.outer.playStartTime = System.currentTimeMillis();
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdContinuePlay();
        }

        // A cancelled CountDownTimer would restart from its full length, so scene 1 builds a new
        // one from remainingTime; if remainingTime has reached 0, nothing restarts.
        if ((this.outer.scene == 1) && (this.outer.adInfo != null) && (this.outer.remainingTime > 0)) {
            if (DrawVideoAdImpl.countDownTimer != null) {
                DrawVideoAdImpl.countDownTimer.cancel();
                DrawVideoAdImpl.countDownTimer = null;
            }

            DrawVideoAdImpl.countDownTimer = new FeedCountDownTimer(this, this.outer.remainingTime);
            DrawVideoAdImpl.countDownTimer.start();
        }
    }

    public void onVideoAdPaused(TTFeedAd ad) {
        // Played time is now minus the last start or resume; playStartTime is then cleared for
        // the next one.
        AdReporter.reportVideoPause(this.outer.adInfo, System.currentTimeMillis() - this.outer.playStartTime);
        this.outer.playStartTime = 0;
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdPaused();
        }

        // Cancels whatever timer the shared slot holds, including one another instance started.
        if (DrawVideoAdImpl.countDownTimer != null) {
            DrawVideoAdImpl.countDownTimer.cancel();
        }
    }

    public void onVideoAdStartPlay(TTFeedAd ad) {
        this.outer.playStartTime = System.currentTimeMillis();
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdStartPlay();
        }

        // The countdown applies only to scene 1, the only scene that shows the time label.
        if (this.outer.scene != 1) {
            return;
        }

        if ((this.outer.adInfo != null) && (this.outer.adInfo.videoDuration > 0)) {
            // Any existing timer is cancelled first, so two timers never update labels at once.
            if (DrawVideoAdImpl.countDownTimer != null) {
                DrawVideoAdImpl.countDownTimer.cancel();
                DrawVideoAdImpl.countDownTimer = null;
            }

            // videoDuration is used as milliseconds, so 15000 counts down from 15s.
            this.outer.remainingTime = this.outer.adInfo.videoDuration;
            DrawVideoAdImpl.countDownTimer = new FeedCountDownTimer(this, this.outer.remainingTime);
            DrawVideoAdImpl.countDownTimer.start();
        }
    }

    public void onVideoError(int errorCode, int extraCode) {
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoError(errorCode, extraCode);
        }

        // The error report reads adInfo.adId, so adInfo must be non-null when a video error
        // arrives.
        AdReporter.reportError(this.outer.adInfo.adId, "tt", 60009, errorCode + ":" + extraCode);
    }

    public void onVideoLoad(TTFeedAd ad) {
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoLoad();
        }
    }
}
