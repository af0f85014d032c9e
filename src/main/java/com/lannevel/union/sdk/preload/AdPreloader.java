/*
 * Keeps one draw ad ready for each slot. preloadDrawAdWf walks the slot's network list from the
 * ADX setting one entry at a time, like SplashWaterfallAd: a failed entry moves to the next, and
 * the first ad that loads is kept until the app takes it with getDrawAd. Each shown draw ad asks
 * for the next one this way.
 */
package com.lannevel.union.sdk.preload;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.DrawVideoAdImpl;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.LoaderSupport;
import com.lannevel.union.sdk.loader.TtAdLoader;
import com.lannevel.union.sdk.waterfall.AdStrategy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.AdCallback;

/**
 * A single shared instance holds the ready ads, so every DrawWaterfall writes into the same map
 * that getDrawAd reads.
 */
public final class AdPreloader {

    private static final AdPreloader INSTANCE = new AdPreloader();

    /**
     * Holds at most one ad per slot id; a later fill for a slot that still holds one is dropped by
     * putIfAbsent.
     */
    private final Map<String, UnionDrawVideoAd> drawAds = new ConcurrentHashMap<>();

    public static AdPreloader getInstance() {
        return INSTANCE;
    }

    public void preloadDrawAdWf(UnionAdSlot adSlot) {
        if (adSlot == null) {
            return;
        }
        // Entries are removed from the list the ADX manager returns as they are tried; the walk
        // starts with an empty method string, which is passed on to each retry.
        new DrawWaterfall(adSlot, AdTool.getAdTool().getAdxManager().getWaterfall(adSlot.getSlotId())).loadWaterfall("");
    }

    /**
     * Hands out the slot's preloaded ad once; null when none has loaded.
     */
    public UnionDrawVideoAd getDrawAd(String slotId) {
        // Because remove takes the ad out, a handout happens once: a second call for the same slot
        // gets null until another preload fills it.
        return drawAds.remove(slotId);
    }

    private final class DrawWaterfall implements AdStrategy {

        private final UnionAdSlot adSlot;
        private final List<AdSetting.Data.As.Wf.So> waterfall;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        DrawWaterfall(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> waterfall) {
            this.adSlot = adSlot;
            this.waterfall = waterfall;
        }

        @Override
        public void onAdData(Object data) {
            // The cast expects the DrawVideoAdImpl that both loadAdx and TtAdLoader pass.
            drawAds.putIfAbsent(adSlot.getSlotId(), (UnionDrawVideoAd) data);
        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdError(String error) {
            BLogger.d("UAD_LOG", "Draw视频广告位 " + adSlot.getSlotId() + " 预加载失败 " + error);
        }

        @Override
        public void loadWaterfall(String method) {
            // With no entries left, the walk ends without telling anyone.
            if (isExhausted()) {
                return;
            }
            // Taking the entry out before loading is what makes a retry advance. With [tt, gdt], a
            // tt failure calls failed, which sees one entry left and calls loadWaterfall, which
            // now takes gdt; after gdt fails the list is empty and failed stops.
            final AdSetting.Data.As.Wf.So entry = waterfall.remove(0);
            BLogger.d("UAD_LOG", "瀑布流Draw视频广告位 " + adSlot.getSlotId() + " 用 " + entry.getId() + " 预加载 unitId=" + entry.getSi());
            // The slot set-up and the network call run later on the main looper, after
            // loadWaterfall has returned.
            mainHandler.post(() -> {
                // The same slot object is rewritten for each entry, so after a walk it holds the
                // values of the last entry tried.
                adSlot.setAdCount(1);
                adSlot.setWf_sort(entry.getPos() + "");
                adSlot.setWf_switch("1");
                adSlot.setValid_time(entry.getVt());
                adSlot.setCpm(entry.getCpm());
                adSlot.setUnitId(entry.getSi());
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId(entry.getId()));
                // An id other than tt, gdt, ks or adx loads nothing, and since nothing calls
                // loadWaterfall again, the walk stops there.
                if ("tt".equals(entry.getId())) {
                    TtAdLoader.loadDrawAd(adSlot, DrawWaterfall.this);
                } else if ("gdt".equals(entry.getId())) {
                    GdtAdLoader.loadDrawAd(adSlot, DrawWaterfall.this);
                } else if ("ks".equals(entry.getId())) {
                    KsAdLoader.loadDrawAd(adSlot, DrawWaterfall.this);
                } else if ("adx".equals(entry.getId())) {
                    loadAdx(method);
                }
            });
        }

        private void loadAdx(final String method) {
            // Asks for one ADX draw ad for the unit id just set from the entry.
            AdTool.getAdTool().getAdxManager().loadDrawAd(adSlot.getUnitId(), 1, new AdCallback<LiquidDrawVideoAd>() {
                @Override
                public void onLoad(List<LiquidDrawVideoAd> ads) {
                    LiquidDrawVideoAd ad = ads.get(0);
                    AdInfo adInfo = new AdInfo(adSlot, "adx", ad.getId(), ad.getTitle());
                    // Scaled by 1000 and truncated: 30.5 gives 30500.
                    adInfo.videoDuration = (int) (ad.getDuration() * 1000);
                    onAdData(new DrawVideoAdImpl(ad, adInfo, adSlot));
                }

                @Override
                public void onFail(int code, String msg) {
                    // No fallback or listener is passed, so a failure only moves the walk to the
                    // next entry.
                    LoaderSupport.failed(adSlot, "adx", DrawWaterfall.this, method, code, msg, null, null);
                }
            });
        }

        @Override
        public void loadSdkAd(String sdkName, String method) {

        }

        @Override
        public void onRewardVideoLoaded(List<String> content, UnionRewardVideoAd ad) {

        }

        @Override
        public boolean shouldRetry(int errCode, String errMsg) {
            return false;
        }

        @Override
        public boolean isExhausted() {
            return waterfall.isEmpty();
        }
    }
}
