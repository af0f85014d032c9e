/* Stand-in for the maker's adx SDK: the entry point holding the app context and the slot setting. */
package com.lannevel.adx.sdk;

import android.content.Context;
import com.lannevel.adx.sdk.entity.AdSetting;

public class AdTool {
    private static final AdTool INSTANCE = new AdTool();

    private final AdxManager adxManager = new AdxManager(this);
    private volatile Context context;
    private volatile AdSetting setting = AdSetting.parse("{}");

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context, String settingJson) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.setting = AdSetting.parse(settingJson);
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    AdSetting setting() {
        return setting;
    }
}
