/*
 * Starts the README's example under Robolectric, the host here: runs ExampleActivity, lets the
 * main looper run 22 s of clock so the draw video plays out, scrolls the draw ad away and back
 * twice, taps its action once (or, with draw.release, only releases the draw ad after that many
 * seconds), and prints the example's callbacks, the SDK's log and every
 * AdReporter line. The ad package reads the time from that clock, and animator frames come only as
 * it moves. Not a test: it asserts nothing.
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lannevel.union.sdk.ad")
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        PrintStream out = System.out;
        ShadowLog.stream = out;
        ShadowChoreographer.setPaused(true);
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
        String release = System.getProperty("draw.release");
        if (release != null && !release.isEmpty()) {
            // The app is done with the draw ad after this many seconds, its view still laid out.
            runClock(Integer.parseInt(release));
            out.println("== releasing the draw ad");
            ((ExampleActivity) activity).drawAd.release();
            runClock(20);
            ShadowLog.stream = null;
            return;
        }
        runClock(4);
        scrollAwayAndBack(activity);
        runClock(3);
        out.println("== tapping the draw ad's action");
        actionView(activity).performClick();
        runClock(3);
        scrollAwayAndBack(activity);
        runClock(10);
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
        return drawView(activity);
    }

    /** The draw ad's view: the example's last view. */
    private static View drawView(Activity activity) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) root.getChildAt(0);
        return layout.getChildAt(layout.getChildCount() - 1);
    }

    /**
     * Scrolls the draw ad off the screen and back a second later, as a user does: its video
     * pauses and resumes.
     */
    private static void scrollAwayAndBack(Activity activity) throws InterruptedException {
        View view = drawView(activity);
        ViewGroup layout = (ViewGroup) view.getParent();
        System.out.println("== scrolling the draw ad away");
        layout.removeView(view);
        runClock(1);
        System.out.println("== scrolling it back");
        layout.addView(view);
    }

    /**
     * Runs the main looper a tenth of a second at a time; the feed waterfall's pool thread gets its
     * turn too.
     */
    private static void runClock(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
