/*
 * Requests a splash ad by stepping through a list of network entries, one entry per loadWaterfall
 * call. Each call copies the head entry's position, valid time and cpm onto the shared
 * UnionAdSlot, removes that entry, and posts a request to the matching network loader on the main
 * thread. The loader is handed this object as its strategy, and isExhausted turns true once the
 * list is empty. loadSdkAd skips the list, asks one network directly and passes a null strategy.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;
import com.lannevel.union.sdk.loader.VvAdLoader;

import java.util.List;

public final class SplashWaterfallAd implements AdStrategy {

    UnionAdSlot adSlot;
    UnionSplashAd.UnionSplashAdListener listener;
    /**
     * This is the caller's list itself, not a copy, and loadWaterfall shrinks it. The list order
     * is the order in which networks are tried.
     */
    private List<AdSetting.Data.As.Wf.So> waterfall;
    private Handler mainHandler;
    /**
     * Always true here and forwarded unchanged to every loader call.
     */
    boolean allowFallback;
    /**
     * Forwarded to every splash loader except KsAdLoader, whose loadSplash takes no timeout
     * argument.
     */
    long timeout;

    public SplashWaterfallAd(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> list, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.adSlot = adSlot;
        this.listener = listener;
        this.waterfall = list;
        this.allowFallback = true;
        this.timeout = timeout;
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
        // This is the same condition isExhausted checks. An empty or missing list returns
        // silently, without telling the listener.
        if (adSlot == null || listener == null || waterfall == null || waterfall.size() == 0) {
            return;
        }
        BLogger.d("UAD_LOG", "开屏瀑布流串行请求列表长度： " + waterfall.size());
        // The head entry is read before it is removed. Its id picks the loader, and its si becomes
        // the unit id.
        final String networkId = waterfall.get(0).getId();
        final String unitId = waterfall.get(0).getSi();
        BLogger.d("UAD_LOG", "瀑布流开屏广告位 " + adSlot.getSlotId() + " 用 " + networkId + " 补余 unitId=" + unitId);
        // The same slot object is reused for every entry, so these fields are overwritten on each
        // call. For example, an entry with pos 3 leaves wf_sort as "3".
        adSlot.setAdCount(1);
        adSlot.setWf_sort(waterfall.get(0).getPos() + "");
        adSlot.setWf_switch("1");
        adSlot.setValid_time(waterfall.get(0).getVt());
        adSlot.setCpm(waterfall.get(0).getCpm());
        // Each entry of the waterfall is consumed once
        waterfall.remove(0);
        // The constructor always creates the handler, so this only rebuilds it if it has been
        // cleared.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Splash ads are requested on the main thread
        this.mainHandler.post(() -> {
            // unitId and networkId are captured as finals, so the posted task uses this entry's
            // values even though the list has already moved on.
            adSlot.setUnitId(unitId);
            // An id matching none of these branches still consumes its entry, but no request is
            // made and the listener is not called.
            if ("gdt".equals(networkId)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                GdtAdLoader.loadSplash(adSlot, listener, SplashWaterfallAd.this, method, timeout, allowFallback);
            } else if ("tt".equals(networkId)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                TtAdLoader.loadSplash(adSlot, listener, SplashWaterfallAd.this, method, timeout, allowFallback);
            } else if ("vv".equals(networkId)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                VvAdLoader.loadSplash(adSlot, listener, SplashWaterfallAd.this, method, timeout, allowFallback);
            } else if ("ks".equals(networkId)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                KsAdLoader.loadSplash(adSlot, listener, SplashWaterfallAd.this, method, allowFallback);
            } else if ("noah".equals(networkId)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                NoahAdLoader.loadSplash(adSlot, listener, SplashWaterfallAd.this, method, timeout, allowFallback);
            } else if ("ssp".equals(networkId)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                SspAdLoader.loadSplash(adSlot, listener, SplashWaterfallAd.this, method, timeout, allowFallback);
            }
        });
    }

    /**
     * Names outside "__sdk__gdt", "__sdk__ks" and "__sdk__vv" fall through to the tt branch,
     * including null. The unit id comes from the ADX manager by slot id and network. The null
     * strategy gives the loader nothing to chain back to.
     */
    @Override
    public final void loadSdkAd(String sdkName, String method) {
        if (adSlot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_LOG", "开屏广告位 " + adSlot.getSlotId() + " 用 " + sdkName + " 补余");
        adSlot.setAdCount(1);
        if ("__sdk__gdt".equals(sdkName)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
            GdtAdLoader.loadSplash(adSlot, listener, null, method, timeout, allowFallback);
        } else if ("__sdk__ks".equals(sdkName)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks"));
            KsAdLoader.loadSplash(adSlot, listener, null, method, allowFallback);
        } else if ("__sdk__vv".equals(sdkName)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "vv"));
            VvAdLoader.loadSplash(adSlot, listener, null, method, timeout, allowFallback);
        } else {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TtAdLoader.loadSplash(adSlot, listener, null, method, timeout, allowFallback);
        }
    }

    @Override
    public final void onRewardVideoLoaded(List<String> content, UnionRewardVideoAd ad) {

    }

    /**
     * Always false, so no error code asks for a retry of the same entry.
     */
    @Override
    public final boolean shouldRetry(int errCode, String errMsg) {
        return false;
    }

    /**
     * True when the list is empty, and also when slot, listener or list is null, matching the
     * guard in loadWaterfall.
     */
    @Override
    public final boolean isExhausted() {
        return adSlot == null || listener == null || waterfall == null || waterfall.size() == 0;
    }
}
