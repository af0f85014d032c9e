/*
 * Requests noah splash and feed ads, building a new NoahAdSdk for each call from the shared
 * context and the slot's app id. It hands the answer to LoaderSupport's shared callbacks tagged
 * "noah", so fills and failures follow the same listener and strategy path as the other view-only
 * networks.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdStrategy;

import standin.noah.NoahAdSdk;

/**
 * Asks the noah network for splash and feed ads.
 */
public final class NoahAdLoader {

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdStrategy strategy,
                                  String method, long timeout, boolean fallback) {
        new NoahAdSdk(LoaderSupport.context(), slot.getAppId())
                .loadSplash(slot.getUnitId(), LoaderSupport.splashCallback(slot, "noah", strategy, method, listener));
    }

    public static void loadFeed(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdStrategy strategy,
                                String method, boolean fallback) {
        // Asks for the slot's getAdCount() ads of its unit id, all of which become FeedAdImpl
        // items in one list.
        new NoahAdSdk(LoaderSupport.context(), slot.getAppId()).loadFeed(slot.getUnitId(), slot.getAdCount(),
                LoaderSupport.feedCallback(slot, "noah", strategy, method, fallback, listener));
    }
}
