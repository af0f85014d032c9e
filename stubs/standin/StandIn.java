/* Stand-in plumbing shared by every stand-in network: load requests answered on the main thread. */
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class StandIn {
    /** Error code for a request that lacks something it needs. */
    public static final int ERROR_MISSING = 40001;
    /** Every stand-in video lasts 15 s. */
    public static final int VIDEO_MS = 15000;

    private static final AtomicInteger COUNTER = new AtomicInteger();

    private StandIn() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static <T> void load(Context context, String network, String kind, String appId, String unitId,
            int count, Function<AdCore, T> make, AdCallback<T> callback) {
        request(context, network, kind, true, appId, unitId, count, make, callback);
    }

    public static <T> void loadWithoutAppId(Context context, String network, String kind, String unitId,
            int count, Function<AdCore, T> make, AdCallback<T> callback) {
        request(context, network, kind, false, null, unitId, count, make, callback);
    }

    public static void loadPlain(Context context, String network, String kind, String appId, String unitId,
            int count, AdCallback<PlainAd> callback) {
        load(context, network, kind, appId, unitId, count, PlainAd::new, callback);
    }

    /** Makes every view in both lists (either may be null) call l when tapped. */
    public static void setOnClick(List<View> a, List<View> b, View.OnClickListener l) {
        for (List<View> views : List.of(a == null ? List.<View>of() : a, b == null ? List.<View>of() : b)) {
            for (View v : views) {
                if (v != null) {
                    v.setOnClickListener(l);
                }
            }
        }
    }

    private static <T> void request(Context context, String network, String kind, boolean needsAppId,
            String appId, String unitId, int count, Function<AdCore, T> make, AdCallback<T> callback) {
        // Every request is answered on a later main-loop turn. It fails only when the context is
        // null or the app id or unit id is empty, checked in that order, and then with
        // ERROR_MISSING.
        post(() -> {
            String missing = context == null ? "context"
                    : needsAppId && isEmpty(appId) ? "app id"
                    : isEmpty(unitId) ? "unit id" : null;
            if (missing != null) {
                callback.onFail(ERROR_MISSING, network + ": " + missing + " is missing");
                return;
            }
            List<T> ads = new ArrayList<>();
            // A count of 0 or less still yields one ad.
            for (int i = 0; i < Math.max(count, 1); i++) {
                ads.add(make.apply(new AdCore(context, network, kind, unitId, COUNTER.incrementAndGet())));
            }
            callback.onLoad(ads);
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
