package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ad.AdInfo;

import java.util.List;

/**
 * A feed ad from whichever network filled the feed waterfall.
 */
public interface UnionFeedAd {

    View getFeedView();

    AdInfo getAdInfo();

    interface UnionFeedAdListener {
        void onFeedAdLoad(List<UnionFeedAd> ads);

        void onError(int code, String msg);
    }
}
