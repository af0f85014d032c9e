/* Stand-in for the ks ad network SDK: the loader for draw, feed and splash ads. */
package com.kwad.sdk.api;

import android.content.Context;
import java.util.List;
import java.util.function.Function;
import standin.AdCallback;
import standin.AdCore;
import standin.StandIn;

public class KsLoadManager {
    public interface LoadListener<T> {
        void onError(int code, String msg);

        void onLoad(List<T> ads);
    }

    private final Context context;
    private final String appId;

    public KsLoadManager(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void loadDrawAd(String unitId, int count, LoadListener<KsDrawAd> l) {
        load("draw", unitId, count, KsDrawAd::new, l);
    }

    public void loadFeedAd(String unitId, int count, LoadListener<KsFeedAd> l) {
        load("feed", unitId, count, KsFeedAd::new, l);
    }

    public void loadSplashScreenAd(String unitId, LoadListener<KsSplashScreenAd> l) {
        load("splash", unitId, 1, KsSplashScreenAd::new, l);
    }

    private <T> void load(String kind, String unitId, int count, Function<AdCore, T> make, LoadListener<T> l) {
        StandIn.load(context, "ks", kind, appId, unitId, count, make, new AdCallback<T>() {
            @Override
            public void onLoad(List<T> ads) {
                l.onLoad(ads);
            }

            @Override
            public void onFail(int code, String msg) {
                l.onError(code, msg);
            }
        });
    }
}
