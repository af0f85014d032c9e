package com.lannevel.union.sdk.ad;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lannevel.union.sdk.report.AdReporter;

/**
 * Forwards tt feed video callbacks for the scene 0 layout to the host VideoListener and reports
 * completion, pauses and errors. Start, resume and pause share the owner's playStartTime, so the
 * pause report gives the time played since the latest start or resume. There is no time label in
 * this layout, so this listener never touches the shared countdown.
 */
final class DetailFeedVideoListener implements TTFeedAd.VideoAdListener {
    final DrawVideoAdImpl outer;

    DetailFeedVideoListener(DrawVideoAdImpl outer) {
        this.outer = outer;
    }

    public void onProgressUpdate(long current, long duration) {
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onProgressUpdate(current, duration);
        }
    }

    public void onVideoAdComplete(TTFeedAd ad) {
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
    }

    public void onVideoAdPaused(TTFeedAd ad) {
        // Played time is now minus the last start or resume; playStartTime is then cleared for
        // the next one.
        AdReporter.reportVideoPause(this.outer.adInfo, System.currentTimeMillis() - this.outer.playStartTime);
        this.outer.playStartTime = 0;
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdPaused();
        }
    }

    public void onVideoAdStartPlay(TTFeedAd ad) {
        this.outer.playStartTime = System.currentTimeMillis();
        if (this.outer.videoListener != null) {
            this.outer.videoListener.onVideoAdStartPlay();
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
