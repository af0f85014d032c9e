/* Stand-in for the tt ad network SDK: a splash ad. */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import standin.AdCore;

public class TTSplashAd {
    private final AdCore core;
    private View view;

    TTSplashAd(AdCore core) {
        this.core = core;
    }

    public String getId() {
        return core.id;
    }

    public String getTitle() {
        return core.title;
    }

    public View getSplashView() {
        if (view == null) {
            view = core.newView();
        }
        return view;
    }
}
