/*
 * Helpers that start the SDK under Robolectric and drive draw ads the way an app would. init hands
 * a setting JSON to AdTool and then per-network app ids to AdUnionTool, in that order. setting
 * builds that JSON for one slot, slot builds the matching request, and idle moves the main
 * looper's simulated clock. preloadDrawAd and showDrawAd chain preloading, listener wiring,
 * attaching the view to a screen and render, draining the looper after each asynchronous step.
 * Events and RecordingStrategy collect what the SDK calls back so tests can assert on order and
 * content, and reported counts report log lines by event name.
 */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.preload.AdPreloader;
import com.lannevel.union.sdk.waterfall.AdStrategy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test setup: the SDK initialised as an app does it, with an app id for each network.
 */
public final class TestSdk {

    /**
     * Keys that the one-argument init gives app ids to. Each key maps to "<key>_app_id", the same
     * form a test sets on a slot by hand (for example "tt_app_id").
     */
    public static final String[] NETWORKS = {"tt", "gdt", "ks", "vv", "noah", "ssp"};

    public static Application init(String settingJson) {
        // Registers every entry of NETWORKS, so any network a setting names has an app id. Tests
        // that check per-network app ids call the two-argument form with a single entry instead.
        Map<String, String> appIds = new HashMap<>();
        for (String network : NETWORKS) {
            appIds.put(network, network + "_app_id");
        }
        return init(settingJson, appIds);
    }

    public static Application init(String settingJson, Map<String, String> appIds) {
        // The Robolectric application is returned so callers can reach its shadow, for example to
        // read started activities.
        Application app = RuntimeEnvironment.getApplication();
        AdTool.getAdTool().init(app, settingJson);
        AdUnionTool.getAdTool().init(app, appIds);
        return app;
    }

    public static UnionAdSlot slot(String slotId, int slotType, int scene) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        slot.setSlotType(slotType);
        slot.setScene(scene);
        return slot;
    }

    /**
     * A setting JSON with one slot whose list holds the given "network:unitId" entries, pos 1, 2, ...
     */
    public static String setting(String slotId, String... entries) {
        // Builds the "so" array. For the entries "ks:" and "gdt:gdt_draw" it yields ks with si ""
        // at pos 1 and cpm "10", then gdt with si "gdt_draw" at pos 2 and cpm "11". Every entry
        // gets vt 600000.
        StringBuilder so = new StringBuilder();
        for (int i = 0; i < entries.length; i++) {
            // The -1 limit keeps a trailing empty field, so "ks:" splits into {"ks", ""} and e[1]
            // exists. Without it, e[1] would throw for an entry with no unit.
            String[] e = entries[i].split(":", -1);
            // A comma is written only before the second and later entries, so the array stays
            // valid JSON.
            so.append(i == 0 ? "" : ",").append("{\"id\":\"").append(e[0]).append("\",\"si\":\"").append(e[1])
                    .append("\",\"pos\":").append(i + 1).append(",\"vt\":600000,\"cpm\":\"").append(10 + i).append("\"}");
        }
        // Places the entries at data.as[0].wf.so under the slot id. slotId is inserted without
        // escaping, so it must not contain a quote.
        return "{\"data\":{\"as\":[{\"id\":\"" + slotId + "\",\"wf\":{\"so\":[" + so + "]}}]}}";
    }

    public static void idle(long millis) {
        // Runs main-looper tasks that fall due within millis of simulated time. idle(0) only
        // drains the tasks already due.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A resumed activity's layout for a draw ad's view; build it after init. */
    public static FrameLayout screen() {
        // setup() takes the activity through create, start and resume, so a view added to the
        // returned layout sits in a resumed window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        return screen;
    }

    /** The app's way to a draw ad: preload the slot, then take its ad. */
    public static UnionDrawVideoAd preloadDrawAd(UnionAdSlot slot) {
        AdPreloader.getInstance().preloadDrawAdWf(slot);
        // Draining the looper lets the asynchronous preload land before getDrawAd is read. The
        // result is null when no entry fills, as DrawVideoAdTest's "none" case checks.
        idle(0);
        return AdPreloader.getInstance().getDrawAd(slot.getSlotId());
    }

    /** A preloaded draw ad shown as an app does: listeners, view on the screen, render. */
    public static UnionDrawVideoAd showDrawAd(FrameLayout screen, UnionAdSlot slot, Events events) {
        UnionDrawVideoAd ad = preloadDrawAd(slot);
        // All three listeners are set before the view is attached and render is called, so the
        // render and show callbacks reach events. The final idle lets posted callbacks run.
        ad.setInteractionListener(events);
        ad.setVideoListener(events);
        ad.setCustomItemClickListener(events);
        screen.addView(ad.getDrawView());
        ad.render();
        idle(0);
        return ad;
    }

    /** How many UAD_REPORT lines report the event ("show", "download_start", ...). */
    public static long reported(String event) {
        // Matches on the first space-separated word only, so asking for "download" does not count
        // "download_start" lines.
        return ShadowLog.getLogsForTag("UAD_REPORT").stream().filter(l -> l.msg.split(" ")[0].equals(event)).count();
    }

    /**
     * Every callback a draw ad gives the app, in order, as short names; the rendered view is kept.
     */
    public static final class Events implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
            UnionDrawVideoAd.CustomItemClickListener {
        /**
         * onProgressUpdate and onVideoLoad add nothing, so names holds only the events listed in
         * these methods, in arrival order.
         */
        public final List<String> names = new ArrayList<>();
        public View renderedView;
        /**
         * Written only by onRenderSuccess, so they stay null and 0 until a render succeeds.
         */
        public float renderedWidth, renderedHeight;

        @Override
        public void onAdClick(View view, int type) {
            names.add("click");
        }

        @Override
        public void onAdShow(View view, int type) {
            names.add("show");
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            names.add("renderFail");
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            names.add("renderSuccess");
            renderedView = view;
            renderedWidth = width;
            renderedHeight = height;
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
        }

        @Override
        public void onVideoAdComplete() {
            names.add("complete");
        }

        @Override
        public void onVideoAdContinuePlay() {
            names.add("continue");
        }

        @Override
        public void onVideoAdPaused() {
            names.add("pause");
        }

        @Override
        public void onVideoAdStartPlay() {
            names.add("start");
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            names.add("error");
        }

        @Override
        public void onVideoLoad() {
        }

        @Override
        public void onTitleClick(int type) {
            names.add("title");
        }

        @Override
        public void onCancel() {
            names.add("cancel");
        }

        @Override
        public void onDownload() {
            names.add("download");
        }
    }

    /**
     * A strategy with no list of its own: it keeps what the loader hands it.
     */
    public static final class RecordingStrategy implements AdStrategy {
        /**
         * isExhausted returns true and shouldRetry false, and loadWaterfall and loadSdkAd do
         * nothing. A loader given this strategy therefore cannot move on, and its single result
         * stays in data or errors.
         */
        public final List<Object> data = new ArrayList<>();
        public final List<String> errors = new ArrayList<>();

        @Override
        public void onAdData(Object d) {
            data.add(d);
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdError(String error) {
            errors.add(error);
        }

        @Override
        public void loadWaterfall(String method) {
        }

        @Override
        public void loadSdkAd(String sdkName, String method) {
        }

        @Override
        public void onRewardVideoLoaded(List<String> content, UnionRewardVideoAd ad) {
        }

        @Override
        public boolean shouldRetry(int errCode, String errMsg) {
            return false;
        }

        @Override
        public boolean isExhausted() {
            return true;
        }
    }
}
