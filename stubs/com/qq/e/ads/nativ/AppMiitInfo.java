/* Stand-in for the gdt ad network SDK: facts about the app an app ad offers. */
package com.qq.e.ads.nativ;

public class AppMiitInfo {
    private final String appName;

    AppMiitInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
