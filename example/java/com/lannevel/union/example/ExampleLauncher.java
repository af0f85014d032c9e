/*
 * Starts the README's example under Robolectric, the host here: runs ExampleActivity, lets the
 * main looper run 20 s of clock so the draw video plays out, taps the draw ad's action once, and
 * prints the example's callbacks, the SDK's log and every AdReporter line. Not a test: it asserts
 * nothing.
 */
package com.lannevel.union.example;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lannevel.union.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        PrintStream out = System.out;
        ShadowLog.stream = out;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class);
        for (String extra : new String[]{"draw.slot", "draw.type", "draw.scene", "sdk"}) {
            String value = System.getProperty(extra);
            if (value != null && !value.isEmpty()) {
                if (extra.equals("draw.type") || extra.equals("draw.scene")) {
                    intent.putExtra(extra, Integer.parseInt(value));
                } else {
                    intent.putExtra(extra, value);
                }
            }
        }
        Activity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        runClock(8);
        out.println("== tapping the draw ad's action");
        actionView(activity).performClick();
        runClock(12);
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        out.println("== installer started: " + installer);
        ShadowLog.stream = null;
    }

    /**
     * The draw ad's visible action button, or the ad's own view where the network draws it.
     */
    private static View actionView(Activity activity) {
        for (int id : new int[]{R.id.btn_video_ad_action, R.id.layoutAction, R.id.tv_video_ad_action}) {
            View view = activity.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) root.getChildAt(0);
        return layout.getChildAt(layout.getChildCount() - 1);
    }

    /**
     * Runs the main looper a second at a time; the feed waterfall's pool thread gets its turn too.
     */
    private static void runClock(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }
}
