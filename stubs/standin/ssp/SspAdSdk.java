/* Stand-in for the ssp ad network SDK: splash, feed and express feed ads. */
package standin.ssp;

import android.content.Context;
import standin.AdCallback;
import standin.PlainAd;
import standin.StandIn;

public class SspAdSdk {
    private final Context context;
    private final String appId;

    public SspAdSdk(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void loadSplash(String unitId, AdCallback<PlainAd> callback) {
        StandIn.loadPlain(context, "ssp", "splash", appId, unitId, 1, callback);
    }

    public void loadFeed(String unitId, int count, AdCallback<PlainAd> callback) {
        StandIn.loadPlain(context, "ssp", "feed", appId, unitId, count, callback);
    }

    public void loadExpressFeed(String unitId, int count, AdCallback<PlainAd> callback) {
        // Express feed ads are the same plain view ads as feed ads.
        StandIn.loadPlain(context, "ssp", "express feed", appId, unitId, count, callback);
    }
}
