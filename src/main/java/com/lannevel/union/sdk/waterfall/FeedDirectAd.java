/*
 * Makes a single feed request with no list. loadWaterfall maps the given network to the other one
 * and requests it once through loadSdkAd, passing a null strategy and fallback false. The
 * requested flag makes isExhausted true after the first loadWaterfall call, so the strategy is
 * spent after one attempt.
 */
package com.lannevel.union.sdk.waterfall;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;

import java.util.List;

public final class FeedDirectAd implements AdStrategy {

    private UnionAdSlot adSlot;
    private UnionFeedAd.UnionFeedAdListener listener;
    /**
     * Set only by loadWaterfall and never reset. Calling loadSdkAd directly leaves it false.
     */
    private boolean requested;

    public FeedDirectAd(UnionAdSlot adSlot, UnionFeedAd.UnionFeedAdListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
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
    public final void loadWaterfall(String defaultNetwork) {
        // The flag is set before loadSdkAd's null checks run, so the strategy counts as exhausted
        // even when no request was made.
        requested = true;
        // Fall back to the network other than the given one
        String sdkName;
        // The comparison ignores case and is called on the literal, so null is handled. For
        // example, "TT" gives "__sdk__gdt", while "gdt", null or anything else gives "__sdk__tt".
        if ("tt".equalsIgnoreCase(defaultNetwork)) {
            sdkName = "__sdk__gdt";
        } else {
            sdkName = "__sdk__tt";
        }
        loadSdkAd(sdkName, defaultNetwork);
    }

    @Override
    public final void loadSdkAd(String sdkName, String method) {
        if (adSlot == null || listener == null) {
            return;
        }
        Log.d("UAD_LOG", "信息流广告位 " + adSlot.getSlotId() + " 用 " + sdkName + " 补余");
        adSlot.setAdCount(1);
        if ("__sdk__gdt".equals(sdkName)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
            if (adSlot.getSlotType() == 1) {
                GdtAdLoader.loadFeed(adSlot, listener, null, "");
            } else {
                // Fallback is false in every branch of this class.
                GdtAdLoader.loadFeed(adSlot, listener, null, "", false);
            }
        } else if ("__sdk__ssp".equals(sdkName)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ssp"));
            // The ssp branch ignores slot type and always uses loadFeed.
            SspAdLoader.loadFeed(adSlot, listener, null, method, false);
        } else {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            TtAdLoader.loadFeed(adSlot, listener, null, method, false);
        }
    }

    @Override
    public final void onRewardVideoLoaded(List<String> content, UnionRewardVideoAd ad) {

    }

    @Override
    public final boolean shouldRetry(int errCode, String errMsg) {
        return false;
    }

    @Override
    public final boolean isExhausted() {
        // Reports only whether loadWaterfall has run, not whether an ad was loaded.
        return requested;
    }
}
