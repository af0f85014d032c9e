package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * How a request walks its networks. A loader tells the strategy of each result: onAdData on a
 * fill, onAdError on a failure, then loadWaterfall for the next entry while it is not exhausted.
 */
public interface AdStrategy {

    void onAdData(Object data);

    void onAdClosed();

    void onAdError(String error);

    void loadWaterfall(String method);

    void loadSdkAd(String sdkName, String method);

    void onRewardVideoLoaded(List<String> content, UnionRewardVideoAd ad);

    boolean shouldRetry(int errCode, String errMsg);

    boolean isExhausted();
}
