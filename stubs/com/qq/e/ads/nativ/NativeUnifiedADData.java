/* Stand-in for the gdt ad network SDK: a native video ad bound to the caller's container and media view. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.qq.e.ads.cfg.VideoOption;
import java.util.List;
import standin.AdCore;
import standin.ShowTracker;
import standin.StandIn;
import standin.VideoClock;

public class NativeUnifiedADData {
    private final AdCore core;
    private final ShowTracker show = new ShowTracker(this::exposed);
    private final VideoClock clock = new VideoClock(StandIn.VIDEO_MS, true, this::onVideo);
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private int appStatus;
    private int progress;

    NativeUnifiedADData(AdCore core) {
        this.core = core;
    }

    public String getId() {
        return core.id;
    }

    public String getTitle() {
        return core.title;
    }

    public String getDesc() {
        return "About " + core.title;
    }

    public String getIconUrl() {
        return core.url("icon.png");
    }

    public boolean isAppAd() {
        return core.appAd;
    }

    public AppMiitInfo getAppMiitInfo() {
        return core.appAd ? new AppMiitInfo(core.title + " app") : null;
    }

    public int getAdPatternType() {
        return 2;
    }

    /**
     * This stub always gives the same 15 s, whatever the ad.
     */
    public int getVideoDuration() {
        return StandIn.VIDEO_MS;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * This stub ignores context and logoParams, so no ad logo is added to the container, unlike
     * the real SDK, which places its logo by logoParams.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
            List<View> clickViews, List<View> creativeViews) {
        show.track(container);
        StandIn.setOnClick(clickViews, creativeViews, this::clicked);
    }

    /**
     * This stub ignores the VideoOption: playback starts whenever the media view is attached,
     * while the real SDK follows the autoplay policy.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener l) {
        mediaListener = l;
        clock.track(mediaView);
    }

    public void setNativeAdEventListener(NativeADEventListener l) {
        eventListener = l;
    }

    public void resume() {
        clock.resume();
    }

    public void destroy() {
        clock.stop();
        show.stop();
        eventListener = null;
        mediaListener = null;
    }

    private void exposed() {
        if (eventListener != null) {
            eventListener.onADExposed();
        }
    }

    private void clicked(View view) {
        if (eventListener != null) {
            eventListener.onADClicked();
        }
        if (core.appAd) {
            core.download(this::downloadChanged);
        }
    }

    private void downloadChanged(int state, long total) {
        appStatus = state == AdCore.DOWNLOAD_ACTIVE ? 4 : state == AdCore.DOWNLOAD_FINISHED ? 8 : 0;
        progress = state == AdCore.DOWNLOAD_FINISHED ? 100 : 0;
        if (eventListener != null) {
            eventListener.onADStatusChanged();
        }
    }

    private void onVideo(int event) {
        NativeADMediaListener l = mediaListener;
        if (l == null) {
            return;
        }
        switch (event) {
            case VideoClock.START -> {
                l.onVideoLoaded(StandIn.VIDEO_MS);
                l.onVideoStart();
            }
            case VideoClock.PAUSE -> l.onVideoPause();
            case VideoClock.RESUME -> l.onVideoResume();
            case VideoClock.COMPLETE -> l.onVideoCompleted();
            default -> {
            }
        }
    }
}
