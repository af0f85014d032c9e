/*
 * Requests a feed ad by walking a list of network entries, taking one entry per loadWaterfall
 * call. The work runs as a task on a thread pool keyed by the slot id instead of the main thread.
 * Each task reads and removes the head entry, copies its fields onto the shared UnionAdSlot, and
 * calls the matching loader with this object as strategy. Slot type 1 selects a different loader
 * overload for gdt and ssp. loadSdkAd asks one network directly with a null strategy, and
 * isExhausted reports an empty list.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;

public final class FeedWaterfallAd implements AdStrategy {

    UnionAdSlot adSlot;
    UnionFeedAd.UnionFeedAdListener listener;
    /**
     * This is the caller's list, aliased rather than copied. Entries are removed from it inside
     * the pool task.
     */
    List<AdSetting.Data.As.Wf.So> waterfall;
    private Handler mainHandler;
    /**
     * Always true. loadSdkAd ignores it and passes literal true instead.
     */
    boolean allowFallback;

    public FeedWaterfallAd(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> list, UnionFeedAd.UnionFeedAdListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
        this.waterfall = list;
        this.allowFallback = true;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onAdData(Object data) {

    }

    @Override
    public final void onAdClosed() {

    }

    @Override
    public final void onAdError(String error) {

    }

    @Override
    public final void loadWaterfall(String method) {
        // This check runs on the calling thread, before the task is queued. The list itself is
        // read later, when the task runs.
        if (adSlot == null || listener == null || waterfall == null || waterfall.size() == 0) {
            return;
        }
        // Requests for one slot run serially on its own pool
        ExecutorServiceFactory.getThreadPool(adSlot.getSlotId(), 1).submit(new Runnable() {
            @Override
            public void run() {
                // The entry is taken inside the task, so the list only shrinks when the task
                // executes, not when loadWaterfall returns.
                BLogger.d("UAD_FEED_LOG", "信息流瀑布流串行请求列表长度： " + waterfall.size());
                final String networkId = waterfall.get(0).getId();
                final String unitId = waterfall.get(0).getSi();
                BLogger.d("UAD_FEED_LOG", "瀑布流信息流广告位 " + adSlot.getSlotId() + " 用 " + networkId + " 补余");
                // The shared slot is rewritten for each entry. For example, an entry with pos 2
                // and its cpm replaces whatever the previous entry set.
                adSlot.setAdCount(1);
                adSlot.setWf_sort(waterfall.get(0).getPos() + "");
                adSlot.setWf_switch("1");
                adSlot.setValid_time(waterfall.get(0).getVt());
                adSlot.setCpm(waterfall.get(0).getCpm());
                waterfall.remove(0);
                adSlot.setUnitId(unitId);
                if ("gdt".equals(networkId)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    // For slot type 1, the four-argument overload is used and allowFallback is not
                    // passed. Every other type passes it.
                    if (adSlot.getSlotType() == 1) {
                        GdtAdLoader.loadFeed(adSlot, listener, FeedWaterfallAd.this, method);
                    } else {
                        GdtAdLoader.loadFeed(adSlot, listener, FeedWaterfallAd.this, method, allowFallback);
                    }
                } else if ("tt".equals(networkId)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    // The tt, ks and noah branches pass an empty string instead of the method
                    // argument. Only gdt and ssp forward the method.
                    TtAdLoader.loadFeed(adSlot, listener, FeedWaterfallAd.this, "", allowFallback);
                } else if ("ks".equals(networkId)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsAdLoader.loadFeed(adSlot, listener, FeedWaterfallAd.this, "", allowFallback);
                } else if ("ssp".equals(networkId)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                    // For ssp, slot type 1 uses loadFeed. Every other type uses loadExpressFeed.
                    if (adSlot.getSlotType() == 1) {
                        SspAdLoader.loadFeed(adSlot, listener, FeedWaterfallAd.this, method, allowFallback);
                    } else {
                        SspAdLoader.loadExpressFeed(adSlot, listener, FeedWaterfallAd.this, method, allowFallback);
                    }

                } else if ("noah".equals(networkId)) {
                    // An unrecognised id falls past every branch, so its entry is consumed without
                    // any request.
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdLoader.loadFeed(adSlot, listener, FeedWaterfallAd.this, "", allowFallback);
                }
            }
        });
    }

    /**
     * A name other than "__sdk__gdt" or "__sdk__ssp" goes to the tt branch, including null. Only
     * that tt branch forwards the method argument; gdt and ssp pass an empty string. The unit id
     * comes from the ADX manager for the slot id and network.
     */
    @Override
    public final void loadSdkAd(String sdkName, String method) {
        if (adSlot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_FEED_LOG", "信息流广告位 " + adSlot.getSlotId() + " 用 " + sdkName + " 补余");
        adSlot.setAdCount(1);
        if ("__sdk__gdt".equals(sdkName)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
            if (adSlot.getSlotType() == 1) {
                GdtAdLoader.loadFeed(adSlot, listener, null, "");
            } else {
                GdtAdLoader.loadFeed(adSlot, listener, null, "", true);
            }
        } else if ("__sdk__ssp".equals(sdkName)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ssp"));
            if (adSlot.getSlotType() == 1) {
                SspAdLoader.loadFeed(adSlot, listener, null, "", true);
            } else {
                SspAdLoader.loadExpressFeed(adSlot, listener, null, "", true);
            }
        } else {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TtAdLoader.loadFeed(adSlot, listener, null, method, true);
        }
    }

    @Override
    public final void onRewardVideoLoaded(List<String> content, UnionRewardVideoAd ad) {

    }

    @Override
    public final boolean shouldRetry(int errCode, String errMsg) {
        // Always false, so failures are never retried on the same entry.
        return false;
    }

    @Override
    public final boolean isExhausted() {
        // True when the list is empty, or when slot, listener or list is null.
        return adSlot == null || listener == null || waterfall == null || waterfall.size() == 0;
    }
}
