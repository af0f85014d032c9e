/*
 * Splash, feed and draw each build a KsLoadManager from the slot's app id and ask for the slot's
 * unit id. Each then hands the fill or the error, tagged "ks", to LoaderSupport with the strategy.
 * Splash and draw keep only the first ad returned, while feed wraps every ad. AdInfo copies the
 * slot's unit id, cpm and sort when the callback runs, so the slot must still describe this entry
 * then.
 */
package com.lannevel.union.sdk.loader;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.DrawVideoAdImpl;
import com.lannevel.union.sdk.ad.FeedAdImpl;
import com.lannevel.union.sdk.waterfall.AdStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the ks network. ks draws its own views, so its ads are handed on as the network made them.
 */
public final class KsAdLoader {

    /**
     * A new manager is made for each request, bound to this entry's app id.
     */
    private static KsLoadManager loadManager(UnionAdSlot slot) {
        return new KsLoadManager(LoaderSupport.context(), slot.getAppId());
    }

    public static void loadSplash(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdStrategy strategy,
                                  final String method, boolean fallback) {
        loadManager(slot).loadSplashScreenAd(slot.getUnitId(), new KsLoadManager.LoadListener<KsSplashScreenAd>() {
            @Override
            public void onError(int code, String msg) {
                LoaderSupport.splashFailed(slot, "ks", strategy, method, code, msg, listener);
            }

            @Override
            public void onLoad(List<KsSplashScreenAd> ads) {
                // Only the first ad is used.
                KsSplashScreenAd ad = ads.get(0);
                // This AdInfo carries only the slot's fields, id and title; appName, iconUrl and
                // videoDuration stay unset.
                LoaderSupport.splashLoaded(listener, strategy, ad.getView(LoaderSupport.context()),
                        new AdInfo(slot, "ks", ad.getId(), ad.getTitle()));
            }
        });
    }

    public static void loadFeed(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdStrategy strategy,
                                final String method, final boolean fallback) {
        // The number of ads asked for is the slot's ad count, 1 unless it was set.
        loadManager(slot).loadFeedAd(slot.getUnitId(), slot.getAdCount(), new KsLoadManager.LoadListener<KsFeedAd>() {
            @Override
            public void onError(int code, String msg) {
                LoaderSupport.feedFailed(slot, "ks", strategy, method, code, msg, fallback, listener);
            }

            @Override
            public void onLoad(List<KsFeedAd> ads) {
                List<UnionFeedAd> feedAds = new ArrayList<>();
                for (KsFeedAd ad : ads) {
                    // Each ad keeps the feed view ks drew for it.
                    feedAds.add(new FeedAdImpl(ad.getFeedView(LoaderSupport.context()), new AdInfo(slot, "ks", ad.getId(), ad.getTitle())));
                }
                LoaderSupport.feedLoaded(listener, strategy, feedAds);
            }
        });
    }

    public static void loadDrawAd(final UnionAdSlot slot, final AdStrategy strategy) {
        loadManager(slot).loadDrawAd(slot.getUnitId(), slot.getAdCount(), new KsLoadManager.LoadListener<KsDrawAd>() {
            @Override
            public void onError(int code, String msg) {
                // As with gdt, a draw failure passes an empty method and no listener.
                LoaderSupport.failed(slot, "ks", strategy, "", code, msg, null, null);
            }

            @Override
            public void onLoad(List<KsDrawAd> ads) {
                KsDrawAd ad = ads.get(0);
                AdInfo adInfo = new AdInfo(slot, "ks", ad.getId(), ad.getTitle());
                // Only the draw ad records videoDuration, which AdInfo holds in milliseconds.
                adInfo.videoDuration = ad.getVideoDuration();
                // The slot's scene, 0 to 3, selects the draw layout inside DrawVideoAdImpl.
                LoaderSupport.drawLoaded(slot, strategy, new DrawVideoAdImpl(ad, adInfo, slot.getScene(), slot));
            }
        });
    }
}
