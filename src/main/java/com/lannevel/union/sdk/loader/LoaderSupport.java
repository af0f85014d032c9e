/*
 * The one rule every network loader follows with a result. A fill is wrapped, handed to the
 * listener and then to the strategy. A failure goes to the strategy, which asks its next entry
 * while it has one; past the end, a feed request with fallback asks the other network once
 * through FeedDirectAd, and anything else tells the listener.
 */
package com.lannevel.union.sdk.loader;

import android.content.Context;
import android.view.View;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.FeedAdImpl;
import com.lannevel.union.sdk.ad.SplashAdImpl;
import com.lannevel.union.sdk.waterfall.AdStrategy;
import com.lannevel.union.sdk.waterfall.FeedDirectAd;

import java.util.ArrayList;
import java.util.List;

import standin.AdCallback;
import standin.PlainAd;

public final class LoaderSupport {

    /**
     * The error callback of whichever listener asked; null for draw ads, which have none.
     */
    public interface ErrorListener {
        void onError(int code, String msg);
    }

    static Context context() {
        return AdUnionTool.getAdTool().getContext();
    }

    public static void failed(UnionAdSlot slot, String network, AdStrategy strategy, String method, int code, String msg,
                              Runnable fallback, ErrorListener listener) {
        BLogger.d("UAD_LOG", "广告位 " + slot.getSlotId() + " 的 " + network + " 请求失败 " + code + ":" + msg);
        if (strategy != null) {
            strategy.onAdError(network + " " + code + ":" + msg);
            if (!strategy.isExhausted()) {
                strategy.loadWaterfall(method);
                return;
            }
        }
        if (fallback != null) {
            fallback.run();
        } else if (listener != null) {
            listener.onError(code, msg);
        }
    }

    static void splashFailed(UnionAdSlot slot, String network, AdStrategy strategy, String method, int code, String msg,
                             UnionSplashAd.UnionSplashAdListener listener) {
        failed(slot, network, strategy, method, code, msg, null, listener::onError);
    }

    static void feedFailed(UnionAdSlot slot, String network, AdStrategy strategy, String method, int code, String msg,
                           boolean fallback, UnionFeedAd.UnionFeedAdListener listener) {
        failed(slot, network, strategy, method, code, msg,
                fallback ? () -> new FeedDirectAd(slot, listener).loadWaterfall(network) : null, listener::onError);
    }

    static void splashLoaded(UnionSplashAd.UnionSplashAdListener listener, AdStrategy strategy, View view, AdInfo adInfo) {
        UnionSplashAd ad = new SplashAdImpl(view, adInfo);
        listener.onSplashAdLoad(ad);
        if (strategy != null) {
            strategy.onAdData(ad);
        }
    }

    static void feedLoaded(UnionFeedAd.UnionFeedAdListener listener, AdStrategy strategy, List<UnionFeedAd> ads) {
        listener.onFeedAdLoad(ads);
        if (strategy != null) {
            strategy.onAdData(ads);
        }
    }

    static void drawLoaded(UnionAdSlot slot, AdStrategy strategy, Object drawAd) {
        BLogger.d("UAD_LOG", "Draw视频广告位 " + slot.getSlotId() + " 填充成功");
        if (strategy != null) {
            strategy.onAdData(drawAd);
        }
    }

    /**
     * The answer to a splash request of the networks whose ads are just a view (vv, noah, ssp).
     */
    static AdCallback<PlainAd> splashCallback(final UnionAdSlot slot, final String network, final AdStrategy strategy,
                                              final String method, final UnionSplashAd.UnionSplashAdListener listener) {
        return new AdCallback<PlainAd>() {
            @Override
            public void onLoad(List<PlainAd> ads) {
                PlainAd ad = ads.get(0);
                splashLoaded(listener, strategy, ad.getView(), new AdInfo(slot, network, ad.getId(), ad.getTitle()));
            }

            @Override
            public void onFail(int code, String msg) {
                splashFailed(slot, network, strategy, method, code, msg, listener);
            }
        };
    }

    /**
     * The answer to a feed request of the networks whose ads are just a view (noah, ssp).
     */
    static AdCallback<PlainAd> feedCallback(final UnionAdSlot slot, final String network, final AdStrategy strategy,
                                            final String method, final boolean fallback, final UnionFeedAd.UnionFeedAdListener listener) {
        return new AdCallback<PlainAd>() {
            @Override
            public void onLoad(List<PlainAd> ads) {
                List<UnionFeedAd> feedAds = new ArrayList<>();
                for (PlainAd ad : ads) {
                    feedAds.add(new FeedAdImpl(ad.getView(), new AdInfo(slot, network, ad.getId(), ad.getTitle())));
                }
                feedLoaded(listener, strategy, feedAds);
            }

            @Override
            public void onFail(int code, String msg) {
                feedFailed(slot, network, strategy, method, code, msg, fallback, listener);
            }
        };
    }
}
