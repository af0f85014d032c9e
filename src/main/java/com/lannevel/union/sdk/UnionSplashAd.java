package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ad.AdInfo;

/**
 * A splash ad from whichever network filled the splash waterfall.
 */
public interface UnionSplashAd {

    View getSplashView();

    AdInfo getAdInfo();

    interface UnionSplashAdListener {
        void onSplashAdLoad(UnionSplashAd ad);

        void onError(int code, String msg);
    }
}
