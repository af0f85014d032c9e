/*
 * Groups the draw ad's rules that span networks: the scene 1 countdown and its resume, the played
 * time a pause reports, scene 3 panel and scene 0 detail timing, the title dialog, action labels,
 * validity time, and one-shot download and error reports. Most cases re-initialise the SDK with a
 * one-entry setting and show the ad on a resumed activity's screen. Detaching and re-attaching the
 * view is what drives pause and resume. Time moves only through idle, so every duration asserted
 * here is exact simulated milliseconds.
 */
package com.lannevel.union.sdk.ad;

import static com.lannevel.union.sdk.TestSdk.*;
import static com.lannevel.union.sdk.ad.DrawVideoAdTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The rules the draw ad jobs rest on, grouped; instrumented as DrawVideoAdTest is. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lannevel.union.sdk.ad")
public class DrawVideoAdRulesTest {

    /**
     * Reused by show while it is non-null, so successive ads share one activity. A test sets it to
     * null when it needs a new one.
     */
    private FrameLayout screen;

    /** A self-render slot's ad from a one-entry list ("network:unitId"). */
    private UnionDrawVideoAd show(String slotId, int scene, String entry, Events events) {
        init(setting(slotId, entry));
        if (screen == null) {
            screen = screen();
        }
        return showDrawAd(screen, slot(slotId, 1, scene), events);
    }

    private View view(String slotId, int scene, String entry) {
        return show(slotId, scene, entry, new Events()).getDrawView();
    }

    private static int seconds(View view) {
        // Drops the label's last character before parsing, so "15s" gives 15.
        String label = text(view, R.id.ad_video_time);
        return Integer.parseInt(label.substring(0, label.length() - 1));
    }

    private static List<String> downTimes() {
        // The per-tick log of time left, in milliseconds, as the ks check below reads it.
        return ShadowLog.getLogsForTag("UAD_LOG").stream().map(l -> l.msg).filter(m -> m.startsWith("downTime=")).toList();
    }

    private static void frames(long millis) {
        // Moves the clock in 100 ms steps rather than one jump, so with the choreographer paused
        // the animator gets a frame at each step. For example, 2900 ms gives 29 steps.
        for (long t = 0; t < millis; t += 100) {
            idle(100);
        }
    }

    @Test
    public void countdownResumesFromTimeLeftOnlyInSceneOne() {
        for (String entry : List.of("gdt:gdt_draw", "tt:tt_draw")) {
            UnionDrawVideoAd ad = show("cd_" + entry, 1, entry, new Events());
            View view = ad.getDrawView();
            assertEquals(entry, 15, seconds(view));
            // The label reads 15 at show and 10 after 5000 ms: one second per tick.
            idle(5000);
            assertEquals(entry, 10, seconds(view));
            // Detaching pauses the ad, and the label must not move during the 3000 ms it is off
            // the screen.
            screen.removeView(view);
            idle(3000);
            assertEquals(entry, 10, seconds(view));
            screen.addView(view);
            idle(0);
            // Either 9 or 10 is accepted right after re-attach. The next 2000 ms must then take
            // exactly 2 off it, which shows the count resumed from the time left instead of
            // restarting at 15.
            int resumed = seconds(view);
            assertTrue(entry, resumed == 9 || resumed == 10);
            idle(2000);
            assertEquals(entry, resumed - 2, seconds(view));
            idle(8000);
            // gdt's completion sets 0s; tt's label keeps the timer's last tick.
            assertEquals(entry, entry.startsWith("gdt") ? 0 : 1, seconds(view));
            ad.release();
        }

        // ks has no label of its own; its ticks still log the time left.
        UnionDrawVideoAd ks = show("cdKs", 1, "ks:ks_draw", new Events());
        idle(5000);
        screen.removeView(ks.getDrawView());
        idle(3000);
        // Clearing here keeps the ticks logged before the detach out of downTimes.
        ShadowLog.clear();
        screen.addView(ks.getDrawView());
        idle(0);
        // About 10 s were left at detach, so a first tick between 9000 and 10000 ms shows ks also
        // resumes rather than restarts.
        long left = Long.parseLong(downTimes().get(0).substring("downTime=".length()));
        assertTrue(left >= 9000 && left <= 10000);
        ks.release();

        ShadowLog.clear();
        // In scene 2 the label is GONE and no tick is logged, so the countdown belongs to scene 1
        // only.
        UnionDrawVideoAd tt = show("cdTt", 2, "tt:tt_draw", new Events());
        idle(3000);
        assertEquals(View.GONE, tt.getDrawView().findViewById(R.id.ad_video_time).getVisibility());
        assertTrue(downTimes().isEmpty());
    }

    @Test
    public void pauseReportsTheTimePlayedSinceTheLatestStartOrResume() {
        // tt self-render (scene 0 and scene 2 listeners), tt express, ks, gdt: type, scene, entry
        String[][] cases = {{"1", "0", "tt:tt_draw"}, {"1", "2", "tt:tt_draw"}, {"2", "0", "tt:tt_express"},
                {"1", "0", "ks:ks_draw"}, {"1", "0", "gdt:gdt_draw"}};
        // Each case plays 2000 ms, detaches (pause), waits 1000 ms, re-attaches (resume), plays
        // 3000 ms and detaches again. The second pause must report played=3000, not 5000 or 6000,
        // so the count restarts at each resume and leaves out time off screen.
        for (String[] c : cases) {
            String slotId = "played" + c[0] + c[1] + c[2];
            init(setting(slotId, c[2]));
            screen = screen();
            UnionDrawVideoAd ad = showDrawAd(screen, slot(slotId, Integer.parseInt(c[0]), Integer.parseInt(c[1])), new Events());
            View view = ad.getDrawView();
            idle(2000);
            screen.removeView(view);
            idle(1000);
            screen.addView(view);
            idle(3000);
            // Clearing drops the first pause's report, so only the second detach's video_pause is
            // checked.
            ShadowLog.clear();
            screen.removeView(view);
            idle(0);
            // replaceAll removes everything up to the last space, leaving the final field, for
            // example "played=3000".
            assertEquals(slotId, List.of("played=3000"), ShadowLog.getLogsForTag("UAD_REPORT").stream()
                    .filter(l -> l.msg.startsWith("video_pause ")).map(l -> l.msg.replaceAll(".* ", "")).toList());
            ad.release();
        }
    }

    @Test
    public void sceneThreePanelAndSceneZeroDetailTiming() {
        for (String entry : List.of("tt:tt_draw", "gdt:gdt_draw")) {
            UnionDrawVideoAd ad = show("reveal_" + entry, 3, entry, new Events());
            View panel = ad.getDrawView().findViewById(R.id.adInfoContainer);
            // In scene 3 the info panel stays GONE through 3499 ms and turns VISIBLE at exactly
            // 3500 ms, for both tt and gdt.
            idle(3499);
            assertEquals(entry, View.GONE, panel.getVisibility());
            idle(1);
            assertEquals(entry, View.VISIBLE, panel.getVisibility());
        }

        init(setting("detail", "tt:tt_draw"));
        UnionDrawVideoAd ad = preloadDrawAd(slot("detail", 1, 0));
        ad.setInteractionListener(new Events());
        // The view is attached and the looper drained before the choreographer is paused and
        // render is called, so only frames() steps the detail animation.
        screen.addView(ad.getDrawView());
        idle(0);
        // Frames only as the clock moves, so the animator takes its real time.
        ShadowChoreographer.setPaused(true);
        ad.render();
        View button = ad.getDrawView().findViewById(R.id.btn_video_ad_action);
        View card = ad.getDrawView().findViewById(R.id.rl_ad_detail_card);
        // Timeline from render: the button is GONE at 2.9 s, then VISIBLE and unselected at 3.1 s,
        // then selected at 5.1 s while the card is still GONE. By 10.1 s the card is VISIBLE at
        // translation 0.
        frames(2900);
        assertEquals(View.GONE, button.getVisibility());
        frames(200);
        assertEquals("button at 3 s", View.VISIBLE, button.getVisibility());
        assertFalse(button.isSelected());
        frames(2000);
        assertTrue("selected at 5 s", button.isSelected());
        assertEquals(View.GONE, card.getVisibility());
        frames(5000);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0f, card.getTranslationX(), 0f);

        // Released during the animation: its end and the button's steps find no holder.
        ad.render();
        frames(1000);
        ad.release();
        frames(7000);
        // In the first run the button was visible from 3 s, but after release it is still GONE 8 s
        // after the second render.
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void titleDialogOnlyWithALiveActivity() {
        // For tt_app_draw in scene 2, a title tap opens a dialog; its negative button logs
        // "cancel".
        Events events = new Events();
        View title = show("dlgTt", 2, "tt:tt_app_draw", events).getDrawView().findViewById(R.id.layoutTitle);
        title.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        // The next two taps come after one activity is finished and another is destroyed. Each
        // still reaches onTitleClick, but no second dialog appears, so the count stays at one.
        Robolectric.buildActivity(Activity.class).setup().get().finish();
        title.performClick();
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        title.performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of("renderSuccess", "show", "start", "title", "cancel", "title", "title"), events.names);
        // Neither the cancelled dialog nor the taps without a dialog report a click.
        assertEquals(0, reported("click"));

        // A plain ad's title is an ordinary click target.
        screen = null;
        view("dlgPlain", 2, "tt:tt_draw").findViewById(R.id.layoutTitle).performClick();
        assertEquals(1, reported("click"));

        // gdt's app ad also opens a dialog, and its positive button reports the click.
        title = view("dlgGdt", 2, "gdt:gdt_app_draw").findViewById(R.id.layoutTitle);
        title.performClick();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(2, reported("click"));
        ((Activity) screen.getContext()).finish();
        title.performClick();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void actionLabelsFollowAdKindAndStatus() {
        // The label depends on scene and on whether the unit is an app ad. Scene 0 fills the
        // action button and the action text, scene 2 fills ad_action, and app units get a
        // different label from plain ones.
        View plain0 = view("lbl0", 0, "tt:tt_draw");
        assertEquals("查看详情 >", text(plain0, R.id.btn_video_ad_action));
        assertEquals("查看详情 >", text(plain0, R.id.tv_video_ad_action));
        assertEquals("立即下载", text(view("lblApp0", 0, "tt:tt_app_draw"), R.id.btn_video_ad_action));
        assertEquals("了解更多", text(view("lbl2", 2, "tt:tt_draw"), R.id.ad_action));
        assertEquals("立即下载", text(view("lblApp2", 2, "tt:tt_app_draw"), R.id.ad_action));
        assertEquals("了解更多", text(view("lblGdt", 2, "gdt:gdt_draw"), R.id.ad_action));

        View gdt = view("lblGdtApp", 2, "gdt:gdt_app_draw");
        assertEquals("立即下载", text(gdt, R.id.ad_action));
        // Tapping the gdt app ad's action changes both action views together: once after idle(0),
        // and again 1000 ms later.
        gdt.findViewById(R.id.layoutAction).performClick();
        idle(0);
        assertEquals("下载0%", text(gdt, R.id.ad_action));
        assertEquals("下载0%", text(gdt, R.id.tv_video_ad_action));
        idle(1000);
        assertEquals("安装", text(gdt, R.id.ad_action));
        assertEquals("安装", text(gdt, R.id.tv_video_ad_action));
    }

    @Test
    public void validForEntryTimeOrTwentyMinutes() {
        // The first entry keeps vt 600000. The replace sets the second entry's vt to 0, and that
        // ad then lasts 1,200,000 ms: still valid at 1,199,999 and invalid at 1,200,000.
        init(setting("valid10", "tt:tt_draw"));
        UnionDrawVideoAd tenMinutes = preloadDrawAd(slot("valid10", 1, 0));
        init(setting("valid20", "tt:tt_draw").replace("600000", "0"));
        UnionDrawVideoAd byDefault = preloadDrawAd(slot("valid20", 1, 0));
        idle(599_999);
        assertTrue(tenMinutes.isValid());
        idle(1);
        assertFalse(tenMinutes.isValid());
        idle(599_999);
        assertTrue(byDefault.isValid());
        idle(1);
        assertFalse(byDefault.isValid());
    }

    /** Stand-ins give each download state once and fail no video: called here as a network would. */
    @Test
    public void downloadsReportOnceAndVideoErrorsReport() {
        init(setting("once", "tt:tt_app_draw"));
        DrawVideoAdImpl ad = (DrawVideoAdImpl) preloadDrawAd(slot("once", 1, 2));
        Events events = new Events();
        ad.setVideoListener(events);
        // Each of the three listeners gets two progress calls, one failure and two finishes. Only
        // one start and one finish are reported per listener, so three of each are reported in
        // all.
        for (TTAppDownloadListener l : List.of(new DetailDownloadListener(ad), new SelfRenderDownloadListener(ad),
                new ExpressDownloadListener(ad))) {
            l.onDownloadActive(100, 10, "f.apk", "app");
            l.onDownloadActive(100, 60, "f.apk", "app");
            l.onDownloadFailed(100, 60, "f.apk", "app");
            l.onDownloadFinished(100, "f.apk", "app");
            l.onDownloadFinished(100, "f.apk", "app");
        }
        assertEquals(3, reported("download_start"));
        assertEquals(3, reported("download_finish"));
        // One install intent is queued per listener, each for the ad's apkPath, and each
        // assertInstalls call consumes one.
        for (int i = 0; i < 3; i++) {
            DrawVideoAdTest.assertInstalls(ad.getAdInfo().apkPath);
        }

        // Four error paths, one per listener type, and each reaches the app's onVideoError exactly
        // once.
        new DetailFeedVideoListener(ad).onVideoError(1, 2);
        new FeedVideoListener(ad).onVideoError(3, 4);
        new ExpressVideoListener(ad).onVideoError(5, 6);
        new KsInteractionListener(ad).onVideoPlayError();
        assertEquals(4, events.names.size());
        // The mapping strips the fixed prefix and the constant code field, so tt errors read "tt
        // code:extra" and ks gives "ks 403:403". Lines that still contain "=" are other reports
        // and are dropped.
        assertEquals(List.of("tt 1:2", "tt 3:4", "tt 5:6", "ks 403:403"), ShadowLog.getLogsForTag("UAD_REPORT").stream()
                .map(l -> l.msg.replace("error adId=tt_app_draw source=", "").replace(" code=60009 msg=", " "))
                .filter(m -> !m.contains("=")).toList());

        // Without its data an ad still reports the finish, and installs nothing.
        ad.setAdInfo(null);
        new SelfRenderDownloadListener(ad).onDownloadFinished(100, "f.apk", "app");
        assertEquals(4, reported("download_finish"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
