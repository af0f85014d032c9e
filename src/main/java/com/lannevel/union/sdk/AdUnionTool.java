/*
 * Entry point the app initialises once: keeps the application context and each network's app id,
 * and starts tracking the current activity for dialogs and ks views.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

public final class AdUnionTool {

    private static final AdUnionTool INSTANCE = new AdUnionTool();

    private Context context;
    private final Map<String, String> appIds = new HashMap<>();

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context, Map<String, String> appIds) {
        this.context = context.getApplicationContext();
        this.appIds.clear();
        this.appIds.putAll(appIds);
        ((Application) this.context).registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    public Context getContext() {
        return context;
    }

    public String getAppId(String network) {
        return appIds.get(network);
    }
}
