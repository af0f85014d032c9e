/* Stand-in for the vv ad network SDK: splash ads only. */
package standin.vv;

import android.content.Context;
import standin.AdCallback;
import standin.PlainAd;
import standin.StandIn;

public class VvAdSdk {
    private final Context context;
    private final String appId;

    public VvAdSdk(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void loadSplash(String unitId, AdCallback<PlainAd> callback) {
        // A splash load asks for one ad.
        StandIn.loadPlain(context, "vv", "splash", appId, unitId, 1, callback);
    }
}
