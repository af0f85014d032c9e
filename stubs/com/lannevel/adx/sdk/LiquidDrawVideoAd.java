/* Stand-in for the maker's adx SDK: a draw video ad whose video waits for startVideo(). */
package com.lannevel.adx.sdk;

import android.util.DisplayMetrics;
import android.view.View;
import standin.AdCore;
import standin.ShowTracker;
import standin.StandIn;
import standin.VideoClock;

public class LiquidDrawVideoAd {
    public interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String errMsg, int errCode);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);
    }

    private final AdCore core;
    private final ShowTracker show = new ShowTracker(this::shown);
    // Nobody listens to the adx video; the clock only keeps play/pause state.
    private final VideoClock clock = new VideoClock(StandIn.VIDEO_MS, false, event -> { });
    private InteractionListener listener;
    private View view;

    LiquidDrawVideoAd(AdCore core) {
        this.core = core;
    }

    public String getId() {
        return core.id;
    }

    public String getTitle() {
        return core.title;
    }

    public double getDuration() {
        return StandIn.VIDEO_MS / 1000.0;
    }

    public View getView() {
        if (view == null) {
            view = core.newView();
            view.setOnClickListener(this::clicked);
            show.track(view);
            clock.track(view);
        }
        return view;
    }

    public void setInteractionListener(InteractionListener l) {
        listener = l;
    }

    public void render() {
        View v = getView();
        DisplayMetrics dm = core.context.getResources().getDisplayMetrics();
        StandIn.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(v, dm.widthPixels, dm.heightPixels);
            }
        });
    }

    public void startVideo() {
        clock.enable();
    }

    public void destroy() {
        clock.stop();
        show.stop();
        listener = null;
    }

    private void shown() {
        if (listener != null) {
            listener.onAdShow(view, 0);
        }
    }

    private void clicked(View v) {
        if (listener != null) {
            listener.onAdClicked(v, 0);
        }
    }
}
