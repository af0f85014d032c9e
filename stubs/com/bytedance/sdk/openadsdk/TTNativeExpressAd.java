/* Stand-in for the tt ad network SDK: an express (pre-rendered) draw video ad. */
package com.bytedance.sdk.openadsdk;

import android.util.DisplayMetrics;
import android.view.View;
import standin.AdCore;
import standin.ShowTracker;
import standin.StandIn;
import standin.VideoClock;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onClickRetry();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdStartPlay();

        void onVideoError(int errorCode, int extraCode);

        void onVideoLoad();
    }

    private final AdCore core;
    private final ShowTracker show = new ShowTracker(this::shown);
    private final VideoClock clock = new VideoClock(StandIn.VIDEO_MS, true, this::onVideo);
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;
    private TTAppDownloadListener downloadListener;
    // Stored only: taps never pause the stand-in video.
    private boolean canInterruptVideoPlay = true;
    private View view;

    TTNativeExpressAd(AdCore core) {
        this.core = core;
    }

    public String getId() {
        return core.id;
    }

    public String getTitle() {
        return core.title;
    }

    /**
     * Always the fixed stub length, unlike the tt SDK, which gives the loaded video's own duration
     * in seconds.
     */
    public double getVideoDuration() {
        return StandIn.VIDEO_MS / 1000.0;
    }

    public int getInteractionType() {
        return core.appAd ? 4 : 3;
    }

    public String getDownloadPath() {
        return core.downloadPath();
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        canInterruptVideoPlay = canInterrupt;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) {
        interactionListener = l;
    }

    public void setVideoAdListener(ExpressVideoAdListener l) {
        videoListener = l;
    }

    public void setDownloadListener(TTAppDownloadListener l) {
        downloadListener = l;
    }

    public void render() {
        View v = getExpressAdView();
        DisplayMetrics dm = core.context.getResources().getDisplayMetrics();
        // This stub always reports success once the posted task runs and never calls onRenderFail,
        // while the tt SDK can fail to render.
        StandIn.post(() -> {
            if (interactionListener != null) {
                interactionListener.onRenderSuccess(v, dm.widthPixels, dm.heightPixels);
            }
        });
    }

    public View getExpressAdView() {
        if (view == null) {
            view = core.newView();
            view.setOnClickListener(this::clicked);
            show.track(view);
            clock.track(view);
        }
        return view;
    }

    public void destroy() {
        clock.stop();
        show.stop();
        interactionListener = null;
        videoListener = null;
        downloadListener = null;
    }

    private void shown() {
        if (interactionListener != null) {
            interactionListener.onAdShow(view, getInteractionType());
        }
    }

    private void clicked(View v) {
        if (interactionListener != null) {
            interactionListener.onAdClicked(v, getInteractionType());
        }
        if (core.appAd) {
            core.download((state, total) -> TTAdNative.reportDownload(downloadListener, core, state, total));
        }
    }

    private void onVideo(int event) {
        ExpressVideoAdListener l = videoListener;
        if (l == null) {
            return;
        }
        // onProgressUpdate is never called here, while the tt SDK reports progress during
        // playback.
        switch (event) {
            case VideoClock.START -> {
                l.onVideoLoad();
                l.onVideoAdStartPlay();
            }
            case VideoClock.PAUSE -> l.onVideoAdPaused();
            case VideoClock.RESUME -> l.onVideoAdContinuePlay();
            case VideoClock.COMPLETE -> l.onVideoAdComplete();
            default -> {
            }
        }
    }
}
