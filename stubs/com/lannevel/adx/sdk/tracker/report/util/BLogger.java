/* Stand-in for the maker's adx SDK: its debug logger. */
package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

public class BLogger {
    private BLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
