package com.lannevel.union.sdk;

/**
 * A reward video ad; the waterfall strategies only pass it through onRewardVideoLoaded.
 */
public interface UnionRewardVideoAd {
}
