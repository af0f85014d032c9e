package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdStrategy;

import standin.vv.VvAdSdk;

/**
 * Asks the vv network. The splash timeout and fallback are not used: the network answers at once
 * and splash requests have no other network to fall back to.
 */
public final class VvAdLoader {

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdStrategy strategy,
                                  String method, long timeout, boolean fallback) {
        new VvAdSdk(LoaderSupport.context(), slot.getAppId())
                .loadSplash(slot.getUnitId(), LoaderSupport.splashCallback(slot, "vv", strategy, method, listener));
    }
}
