/* Stand-in for the noah ad network SDK: splash and feed ads. */
package standin.noah;

import android.content.Context;
import standin.AdCallback;
import standin.PlainAd;
import standin.StandIn;

public class NoahAdSdk {
    private final Context context;
    private final String appId;

    public NoahAdSdk(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void loadSplash(String unitId, AdCallback<PlainAd> callback) {
        // Splash loads always ask for exactly one ad.
        StandIn.loadPlain(context, "noah", "splash", appId, unitId, 1, callback);
    }

    public void loadFeed(String unitId, int count, AdCallback<PlainAd> callback) {
        StandIn.loadPlain(context, "noah", "feed", appId, unitId, count, callback);
    }
}
