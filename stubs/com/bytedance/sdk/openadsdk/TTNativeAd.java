/* Stand-in for the tt ad network SDK: a native ad whose own view plays a 15 s video. */
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import standin.AdCore;
import standin.ShowTracker;
import standin.StandIn;
import standin.VideoClock;

public class TTNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    final AdCore core;
    private final ShowTracker show = new ShowTracker(this::shown);
    private final VideoClock clock = new VideoClock(StandIn.VIDEO_MS, true, this::onVideo);
    private AdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;
    private View adView;
    private Bitmap logo;

    TTNativeAd(AdCore core) {
        this.core = core;
    }

    public String getId() {
        return core.id;
    }

    public String getTitle() {
        return core.title;
    }

    /**
     * Fixed text built from the title, unlike the tt SDK, which returns the ad's own description.
     */
    public String getDescription() {
        return "About " + core.title;
    }

    public String getButtonText() {
        return core.appAd ? "立即下载" : "查看详情";
    }

    public TTImage getIcon() {
        return new TTImage(core.url("icon.png"));
    }

    public TTImage getVideoCoverImage() {
        return new TTImage(core.url("cover.jpg"));
    }

    public Bitmap getAdLogo() {
        if (logo == null) {
            logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
            logo.eraseColor(Color.GRAY);
        }
        return logo;
    }

    public int getInteractionType() {
        return core.appAd ? 4 : 3;
    }

    public View getAdView() {
        if (adView == null) {
            adView = core.newView();
            show.track(adView);
            clock.track(adView);
        }
        return adView;
    }

    public String getDownloadPath() {
        return core.downloadPath();
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener l) {
        interactionListener = l;
        // One handler serves both lists, so every click fires both onAdClicked and
        // onAdCreativeClick; the tt SDK fires only the one matching the tapped view's list, and
        // this stub ignores container.
        StandIn.setOnClick(clickViews, creativeViews, this::clicked);
    }

    public void setDownloadListener(TTAppDownloadListener l) {
        downloadListener = l;
    }

    public void destroy() {
        clock.stop();
        show.stop();
        interactionListener = null;
        downloadListener = null;
    }

    /** Video events of getAdView(); the feed ads pass them on. */
    void onVideo(int event) {
    }

    private void shown() {
        if (interactionListener != null) {
            interactionListener.onAdShow(this);
        }
    }

    private void clicked(View view) {
        AdInteractionListener l = interactionListener;
        if (l != null) {
            l.onAdClicked(view, this);
            l.onAdCreativeClick(view, this);
        }
        if (core.appAd) {
            core.download((state, total) -> TTAdNative.reportDownload(downloadListener, core, state, total));
        }
    }
}
