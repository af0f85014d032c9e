/* Stand-in for the ks ad network SDK: a full-screen draw video ad. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import standin.AdCore;
import standin.ShowTracker;
import standin.StandIn;
import standin.VideoClock;

public class KsDrawAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayEnd();

        void onVideoPlayError();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayStart();
    }

    private final AdCore core;
    private final ShowTracker show = new ShowTracker(this::shown);
    private final VideoClock clock = new VideoClock(StandIn.VIDEO_MS, true, this::onVideo);
    private AdInteractionListener listener;
    private View view;

    KsDrawAd(AdCore core) {
        this.core = core;
    }

    public String getId() {
        return core.id;
    }

    public String getTitle() {
        return core.title;
    }

    public int getVideoDuration() {
        return StandIn.VIDEO_MS;
    }

    /** The view is made once, with the load-time context, and handed out again on later calls. */
    public View getDrawView(Context context) {
        if (view == null) {
            view = core.newView();
            view.setOnClickListener(this::clicked);
            show.track(view);
            clock.track(view);
        }
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    private void shown() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    private void clicked(View v) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    private void onVideo(int event) {
        AdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        // onVideoPlayError is never called by this stub, while the ks SDK calls it when playback
        // fails.
        switch (event) {
            case VideoClock.START -> l.onVideoPlayStart();
            case VideoClock.PAUSE -> l.onVideoPlayPause();
            case VideoClock.RESUME -> l.onVideoPlayResume();
            case VideoClock.COMPLETE -> l.onVideoPlayEnd();
            default -> {
            }
        }
    }
}
