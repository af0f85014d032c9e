package com.lannevel.union.sdk.ad;

import android.view.View;

import com.lannevel.union.sdk.UnionFeedAd;

/**
 * A feed ad as a network's view and the AdInfo the loader built for it.
 */
public final class FeedAdImpl implements UnionFeedAd {

    private final View view;
    private final AdInfo adInfo;

    public FeedAdImpl(View view, AdInfo adInfo) {
        this.view = view;
        this.adInfo = adInfo;
    }

    @Override
    public View getFeedView() {
        return view;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }
}
