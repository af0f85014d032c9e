package com.lannevel.union.sdk.ad;

import android.view.View;

import com.lannevel.union.sdk.UnionSplashAd;

/**
 * A splash ad as a network's view and the AdInfo the loader built for it.
 */
public final class SplashAdImpl implements UnionSplashAd {

    private final View view;
    private final AdInfo adInfo;

    public SplashAdImpl(View view, AdInfo adInfo) {
        this.view = view;
        this.adInfo = adInfo;
    }

    @Override
    public View getSplashView() {
        return view;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }
}
