/*
 * Receives ks draw-ad callbacks for one DrawVideoAdImpl and turns them into host callbacks and
 * report calls. Play start and resume record playStartTime; play start, in scene 1, also starts
 * the shared countdown from videoDuration. Pause reports the played time and cancels the timer.
 * Resume builds a fresh timer from remainingTime.
 */
package com.lannevel.union.sdk.ad;

import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.preload.AdPreloader;
import com.lannevel.union.sdk.report.AdReporter;

final class KsInteractionListener implements KsDrawAd.AdInteractionListener {
    final DrawVideoAdImpl outer;

    KsInteractionListener(DrawVideoAdImpl outer) {
        this.outer = outer;
    }

    public void onAdClicked() {
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onAdClick(null, 0);
        }

        // The click is reported after the host callback has run.
        AdReporter.reportClick(this.outer.adInfo);
    }

    public void onAdShow() {
        if (this.outer.interactionListener != null) {
            this.outer.interactionListener.onAdShow(null, 0);
        }

        AdReporter.reportShow(this.outer.adInfo);
        AdReporter.reportExpose(this.outer.adInfo);
        // After exposure, the preloader fetches the next draw ad for the same slot.
        AdPreloader.getInstance().preloadDrawAdWf(this.outer.adSlot);
    }

    public void onVideoPlayEnd() {
        AdReporter.reportVideoComplete(this.outer.adInfo);
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdComplete();
        }
    }

    public void onVideoPlayError() {
        if (this.outer.videoListener != null) {
            // The backend supplies no error code, so 403 is passed as both codes and in the
            // report; the report reads adInfo.adId, so adInfo must be set.
            this.outer.videoListener.onVideoError(403, 403);
        }

        AdReporter.reportError(this.outer.adInfo.adId, "ks", 60009, 403 + ":" + 403);
    }

    public void onVideoPlayPause() {
        BLogger.d("UAD_LOG", "onVideoPlayPause");
        // Played time is now minus the last start or resume; playStartTime is then cleared.
        AdReporter.reportVideoPause(this.outer.adInfo, System.currentTimeMillis() - this.outer.playStartTime);
        this.outer.playStartTime = 0;
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdPaused();
        }

        // This only cancels the timer; remainingTime keeps the unused time for onVideoPlayResume.
        if (DrawVideoAdImpl.countDownTimer != null) {
            DrawVideoAdImpl.countDownTimer.cancel();
        }
    }

    public void onVideoPlayResume() {
        BLogger.d("UAD_LOG", "onVideoPlayResume");
        this.outer.playStartTime = System.currentTimeMillis();
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdContinuePlay();
        }

        // The countdown runs only in scene 1; other scenes still get the forwarded callbacks.
        if (this.outer.scene != 1) {
            return;
        }

        // Builds a new timer from remainingTime because a cancelled CountDownTimer would restart
        // from its full length; if remainingTime has reached 0, nothing restarts.
        if ((this.outer.adInfo != null) && (this.outer.remainingTime > 0)) {
            if (DrawVideoAdImpl.countDownTimer != null) {
                DrawVideoAdImpl.countDownTimer.cancel();
                DrawVideoAdImpl.countDownTimer = null;
            }

            DrawVideoAdImpl.countDownTimer = new KsResumeCountDown(this, this.outer.remainingTime);
            DrawVideoAdImpl.countDownTimer.start();
        }
    }

    public void onVideoPlayStart() {
        this.outer.playStartTime = System.currentTimeMillis();
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdStartPlay();
        }

        BLogger.d("UAD_LOG", "onVideoPlayStart");
        if (this.outer.scene != 1) {
            return;
        }

        if ((this.outer.adInfo != null) && (this.outer.adInfo.videoDuration > 0)) {
            if (DrawVideoAdImpl.countDownTimer != null) {
                DrawVideoAdImpl.countDownTimer.cancel();
                DrawVideoAdImpl.countDownTimer = null;
            }

            // videoDuration is used as milliseconds, so 15000 counts down from 15s.
            this.outer.remainingTime = this.outer.adInfo.videoDuration;
            DrawVideoAdImpl.countDownTimer = new KsStartCountDown(this, this.outer.remainingTime);
            DrawVideoAdImpl.countDownTimer.start();
        }
    }
}
