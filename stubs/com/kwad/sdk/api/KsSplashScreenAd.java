/* Stand-in for the ks ad network SDK: a splash ad. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import standin.AdCore;

public class KsSplashScreenAd {
    private final AdCore core;
    private View view;

    KsSplashScreenAd(AdCore core) {
        this.core = core;
    }

    public String getId() {
        return core.id;
    }

    public String getTitle() {
        return core.title;
    }

    /** The view is made once, with the load-time context, and handed out again on later calls. */
    public View getView(Context context) {
        if (view == null) {
            view = core.newView();
        }
        return view;
    }
}
