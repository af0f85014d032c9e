/*
 * Requests ssp splash, feed and express feed ads, each through a new SspAdSdk built from the
 * shared context and the slot's app id, and answers through LoaderSupport's callbacks tagged
 * "ssp". Both feed kinds use the same feedCallback, so either one reaches the listener as a list
 * of FeedAdImpl. On failure, either kind walks the strategy and then the optional fallback in the
 * same way.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdStrategy;

import standin.ssp.SspAdSdk;

/**
 * Asks the ssp network: loadFeed for self-render slots, loadExpressFeed for the others.
 */
public final class SspAdLoader {

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdStrategy strategy,
                                  String method, long timeout, boolean fallback) {
        // Only the first ad of the answer becomes the splash.
        new SspAdSdk(LoaderSupport.context(), slot.getAppId())
                .loadSplash(slot.getUnitId(), LoaderSupport.splashCallback(slot, "ssp", strategy, method, listener));
    }

    public static void loadFeed(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdStrategy strategy,
                                String method, boolean fallback) {
        new SspAdSdk(LoaderSupport.context(), slot.getAppId()).loadFeed(slot.getUnitId(), slot.getAdCount(),
                LoaderSupport.feedCallback(slot, "ssp", strategy, method, fallback, listener));
    }

    public static void loadExpressFeed(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdStrategy strategy,
                                       String method, boolean fallback) {
        new SspAdSdk(LoaderSupport.context(), slot.getAppId()).loadExpressFeed(slot.getUnitId(), slot.getAdCount(),
                LoaderSupport.feedCallback(slot, "ssp", strategy, method, fallback, listener));
    }
}
