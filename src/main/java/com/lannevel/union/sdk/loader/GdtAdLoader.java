/*
 * Asks the gdt network. gdt gives ad data, not views: splash and feed ads are drawn here as a
 * plain card of the ad's title in the network's container, and draw ads build their own layout
 * in DrawVideoAdImpl.
 */
package com.lannevel.union.sdk.loader;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.DrawVideoAdImpl;
import com.lannevel.union.sdk.ad.FeedAdImpl;
import com.lannevel.union.sdk.waterfall.AdStrategy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeAdContainer;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each public method makes one NativeUnifiedAD request and turns its callback into one
 * LoaderSupport call. A fill goes to splashLoaded, feedLoaded or drawLoaded. A no-fill goes to a
 * failure call carrying "gdt" and the network's error code and message.
 */
public final class GdtAdLoader {

    private static void load(UnionAdSlot slot, NativeADUnifiedListener listener) {
        // The app id and unit id come from the slot as the waterfall set them for this entry. The
        // ad count defaults to 1.
        new NativeUnifiedAD(LoaderSupport.context(), slot.getAppId(), slot.getUnitId(), listener).loadData(slot.getAdCount());
    }

    private static AdInfo adInfo(UnionAdSlot slot, NativeUnifiedADData ad) {
        AdInfo adInfo = new AdInfo(slot, "gdt", ad.getId(), ad.getTitle());
        // appName becomes an empty string when the ad has no MIIT info, so it is never null here.
        adInfo.appName = ad.getAppMiitInfo() != null ? ad.getAppMiitInfo().getAppName() : "";
        adInfo.iconUrl = ad.getIconUrl();
        adInfo.videoDuration = ad.getVideoDuration();
        return adInfo;
    }

    /**
     * Puts a title TextView inside a NativeAdContainer. It then binds the ad with the container as
     * its one click view and no layout params.
     */
    private static View cardView(NativeUnifiedADData ad) {
        Context context = LoaderSupport.context();
        NativeAdContainer container = new NativeAdContainer(context);
        TextView title = new TextView(context);
        title.setText(ad.getTitle());
        container.addView(title);
        ad.bindAdToView(context, container, null, Collections.singletonList(container), new ArrayList<>());
        return container;
    }

    public static void loadSplash(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdStrategy strategy,
                                  final String method, long timeout, boolean fallback) {
        load(slot, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // Only the first ad is shown; any others in the list are dropped.
                NativeUnifiedADData ad = ads.get(0);
                LoaderSupport.splashLoaded(listener, strategy, cardView(ad), adInfo(slot, ad));
            }

            @Override
            public void onNoAD(AdError error) {
                LoaderSupport.splashFailed(slot, "gdt", strategy, method, error.getErrorCode(), error.getErrorMsg(), listener);
            }
        });
    }

    /**
     * Without the fallback argument a failure past the list's end goes to the listener.
     */
    public static void loadFeed(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdStrategy strategy, String method) {
        // Delegates with fallback set to false.
        loadFeed(slot, listener, strategy, method, false);
    }

    public static void loadFeed(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdStrategy strategy,
                                final String method, final boolean fallback) {
        load(slot, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // Every returned ad becomes its own card, in the network's order. For example,
                // adCount 3 with two ads returned gives two FeedAdImpl.
                List<UnionFeedAd> feedAds = new ArrayList<>();
                for (NativeUnifiedADData ad : ads) {
                    feedAds.add(new FeedAdImpl(cardView(ad), adInfo(slot, ad)));
                }
                LoaderSupport.feedLoaded(listener, strategy, feedAds);
            }

            @Override
            public void onNoAD(AdError error) {
                // fallback is handed to feedFailed unchanged, along with the listener.
                LoaderSupport.feedFailed(slot, "gdt", strategy, method, error.getErrorCode(), error.getErrorMsg(), fallback, listener);
            }
        });
    }

    /**
     * The draw ad has no listener. The fill goes to drawLoaded with the slot and the strategy, and
     * DrawVideoAdImpl receives the slot's scene to choose its layout.
     */
    public static void loadDrawAd(final UnionAdSlot slot, final AdStrategy strategy) {
        load(slot, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                NativeUnifiedADData ad = ads.get(0);
                LoaderSupport.drawLoaded(slot, strategy, new DrawVideoAdImpl(ad, adInfo(slot, ad), slot.getScene(), slot));
            }

            @Override
            public void onNoAD(AdError error) {
                // Unlike splash and feed, a draw failure passes an empty method and no listener.
                LoaderSupport.failed(slot, "gdt", strategy, "", error.getErrorCode(), error.getErrorMsg(), null, null);
            }
        });
    }
}
