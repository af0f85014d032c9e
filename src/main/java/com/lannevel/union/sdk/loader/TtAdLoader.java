/*
 * Asks the tt network for splash, feed and draw ads. Draw ads of self-render slots (type 1) come
 * as TTDrawFeedAd, the others as TTNativeExpressAd; an app ad's AdInfo carries the path where the
 * network's download of the app lands, for the install after the download.
 */
package com.lannevel.union.sdk.loader;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.DrawVideoAdImpl;
import com.lannevel.union.sdk.ad.FeedAdImpl;
import com.lannevel.union.sdk.waterfall.AdStrategy;

import java.util.ArrayList;
import java.util.List;

public final class TtAdLoader {

    /**
     * A new TTAdNative is made for every call from AdUnionTool's context and the slot's app id, so
     * the app id must already be on the slot; AdPreloader sets it just before loadDrawAd.
     */
    private static TTAdNative adNative(UnionAdSlot slot) {
        return new TTAdNative(LoaderSupport.context(), slot.getAppId());
    }

    public static void loadSplash(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdStrategy strategy,
                                  final String method, long timeout, boolean fallback) {
        adNative(slot).loadSplashAd(slot.getUnitId(), new TTAdNative.AdListener<TTSplashAd>() {
            @Override
            public void onError(int code, String message) {
                // Splash failures pass no fallback, so once the strategy is exhausted or absent,
                // the listener's onError gets the code.
                LoaderSupport.splashFailed(slot, "tt", strategy, method, code, message, listener);
            }

            @Override
            public void onAdLoad(List<TTSplashAd> ads) {
                // Assumes a non-empty answer; only the first ad becomes the splash, wrapped in
                // SplashAdImpl by splashLoaded.
                TTSplashAd ad = ads.get(0);
                LoaderSupport.splashLoaded(listener, strategy, ad.getSplashView(), new AdInfo(slot, "tt", ad.getId(), ad.getTitle()));
            }
        });
    }

    public static void loadFeed(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdStrategy strategy,
                                final String method, final boolean fallback) {
        adNative(slot).loadFeedAd(slot.getUnitId(), slot.getAdCount(), new TTAdNative.AdListener<TTFeedAd>() {
            @Override
            public void onError(int code, String message) {
                // With fallback true, an exhausted or absent strategy hands the request to
                // FeedDirectAd instead of the listener.
                LoaderSupport.feedFailed(slot, "tt", strategy, method, code, message, fallback, listener);
            }

            @Override
            public void onAdLoad(List<TTFeedAd> ads) {
                // Each returned ad keeps its order and gets its own AdInfo with its id and title.
                List<UnionFeedAd> feedAds = new ArrayList<>();
                for (TTFeedAd ad : ads) {
                    feedAds.add(new FeedAdImpl(ad.getAdView(), new AdInfo(slot, "tt", ad.getId(), ad.getTitle())));
                }
                LoaderSupport.feedLoaded(listener, strategy, feedAds);
            }
        });
    }

    /**
     * Draw ads have no listener. A fill goes only to the strategy, and a failure passes an empty
     * method and no fallback or listener, so it can only move the strategy to its next entry. With
     * no strategy, a failure ends silently.
     */
    public static void loadDrawAd(final UnionAdSlot slot, final AdStrategy strategy) {
        if (slot.getSlotType() == 1) {
            adNative(slot).loadDrawFeedAd(slot.getUnitId(), slot.getAdCount(), new TTAdNative.AdListener<TTDrawFeedAd>() {
                @Override
                public void onError(int code, String message) {
                    LoaderSupport.failed(slot, "tt", strategy, "", code, message, null, null);
                }

                @Override
                public void onAdLoad(List<TTDrawFeedAd> ads) {
                    TTDrawFeedAd ad = ads.get(0);
                    AdInfo adInfo = new AdInfo(slot, "tt", ad.getId(), ad.getTitle());
                    // The title also serves as appName.
                    adInfo.appName = ad.getTitle();
                    // Only the self-render branch sets iconUrl; the express branch below leaves it
                    // unset.
                    adInfo.iconUrl = ad.getIcon().getImageUrl();
                    // Scaled by 1000 and truncated by the cast: a duration of 15.5 gives 15500,
                    // and 15.9999 gives 15999.
                    adInfo.videoDuration = (int) (ad.getVideoDuration() * 1000);
                    // Only ads of interaction type 4 get a download path; all others leave apkPath
                    // unset.
                    if (ad.getInteractionType() == 4) {
                        adInfo.apkPath = ad.getDownloadPath();
                    }
                    LoaderSupport.drawLoaded(slot, strategy, new DrawVideoAdImpl(ad, adInfo, slot));
                }
            });
        } else {
            // Every slot type other than 1 takes the express draw request.
            adNative(slot).loadExpressDrawFeedAd(slot.getUnitId(), slot.getAdCount(), new TTAdNative.AdListener<TTNativeExpressAd>() {
                @Override
                public void onError(int code, String message) {
                    LoaderSupport.failed(slot, "tt", strategy, "", code, message, null, null);
                }

                @Override
                public void onAdLoad(List<TTNativeExpressAd> ads) {
                    TTNativeExpressAd ad = ads.get(0);
                    AdInfo adInfo = new AdInfo(slot, "tt", ad.getId(), ad.getTitle());
                    adInfo.appName = ad.getTitle();
                    adInfo.videoDuration = (int) (ad.getVideoDuration() * 1000);
                    if (ad.getInteractionType() == 4) {
                        adInfo.apkPath = ad.getDownloadPath();
                    }
                    LoaderSupport.drawLoaded(slot, strategy, new DrawVideoAdImpl(ad, adInfo, slot));
                }
            });
        }
    }
}
