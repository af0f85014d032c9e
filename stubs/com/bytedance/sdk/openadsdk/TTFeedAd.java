/* Stand-in for the tt ad network SDK: a native video feed ad. */
package com.bytedance.sdk.openadsdk;

import standin.AdCore;
import standin.StandIn;
import standin.VideoClock;

public class TTFeedAd extends TTNativeAd {
    public interface VideoAdListener {
        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoLoad(TTFeedAd ad);
    }

    private VideoAdListener videoListener;

    TTFeedAd(AdCore core) {
        super(core);
    }

    public double getVideoDuration() {
        return StandIn.VIDEO_MS / 1000.0;
    }

    public void setVideoAdListener(VideoAdListener l) {
        videoListener = l;
    }

    @Override
    public void destroy() {
        super.destroy();
        videoListener = null;
    }

    @Override
    void onVideo(int event) {
        VideoAdListener l = videoListener;
        if (l == null) {
            return;
        }
        // onProgressUpdate and onVideoError are never called by this stub, while the tt SDK
        // reports progress during playback.
        switch (event) {
            case VideoClock.START -> {
                l.onVideoLoad(this);
                l.onVideoAdStartPlay(this);
            }
            case VideoClock.PAUSE -> l.onVideoAdPaused(this);
            case VideoClock.RESUME -> l.onVideoAdContinuePlay(this);
            case VideoClock.COMPLETE -> l.onVideoAdComplete(this);
            default -> {
            }
        }
    }
}
