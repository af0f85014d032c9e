/* Stand-in for the tt ad network SDK: the loader for draw, express draw, feed and splash ads. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import java.util.List;
import java.util.function.Function;
import standin.AdCallback;
import standin.AdCore;
import standin.StandIn;

public class TTAdNative {
    public interface AdListener<T> {
        void onError(int code, String message);

        void onAdLoad(List<T> ads);
    }

    private final Context context;
    private final String appId;

    public TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void loadDrawFeedAd(String unitId, int count, AdListener<TTDrawFeedAd> l) {
        load("draw", unitId, count, TTDrawFeedAd::new, l);
    }

    public void loadExpressDrawFeedAd(String unitId, int count, AdListener<TTNativeExpressAd> l) {
        load("express draw", unitId, count, TTNativeExpressAd::new, l);
    }

    public void loadFeedAd(String unitId, int count, AdListener<TTFeedAd> l) {
        load("feed", unitId, count, TTFeedAd::new, l);
    }

    public void loadSplashAd(String unitId, AdListener<TTSplashAd> l) {
        load("splash", unitId, 1, TTSplashAd::new, l);
    }

    private <T> void load(String kind, String unitId, int count, Function<AdCore, T> make, AdListener<T> l) {
        StandIn.load(context, "tt", kind, appId, unitId, count, make, new AdCallback<T>() {
            @Override
            public void onLoad(List<T> ads) {
                l.onAdLoad(ads);
            }

            @Override
            public void onFail(int code, String msg) {
                l.onError(code, msg);
            }
        });
    }

    static void reportDownload(TTAppDownloadListener l, AdCore core, int state, long total) {
        if (l == null) {
            return;
        }
        String file = core.downloadPath();
        if (state == AdCore.DOWNLOAD_ACTIVE) {
            // currBytes is always 0 here, even while the download is active, unlike the tt SDK,
            // which reports the bytes downloaded so far.
            l.onDownloadActive(total, 0, file, core.title);
        } else if (state == AdCore.DOWNLOAD_FINISHED) {
            l.onDownloadFinished(total, file, core.title);
        } else {
            l.onDownloadFailed(total, 0, file, core.title);
        }
    }
}
