/*
 * Checks each network's draw ad end to end as an app sees it. An ad is shown through the
 * preloader, then the tests follow its rendering, reports, clicks and downloads, pause and resume,
 * completion, release and destroy. Almost every test re-initialises the SDK with a one-entry
 * setting, shows on a fresh screen, and records callbacks in the shared events.
 */
package com.lannevel.union.sdk.ad;

import static com.lannevel.union.sdk.TestSdk.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.preload.AdPreloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

/** One test per draw ad job. The ad package is instrumented to read time from Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lannevel.union.sdk.ad")
public class DrawVideoAdTest {

    private FrameLayout screen;
    /**
     * JUnit builds a new test instance for each test method, so events starts empty in every test.
     */
    private final Events events = new Events();

    private UnionDrawVideoAd show(String slotId, int slotType, int scene, String entry) {
        init(setting(slotId, entry));
        screen = screen();
        return showDrawAd(screen, slot(slotId, slotType, scene), events);
    }

    private static void assertOnce(String... reports) {
        for (String report : reports) {
            assertEquals(report, 1, reported(report));
        }
    }

    /**
     * Being shown counts once only when show and expose each report exactly once and the preloader
     * already holds another ad for the slot.
     */
    private static void assertShownOnce(String slotId) {
        assertOnce("show", "expose");
        assertNotNull(AdPreloader.getInstance().getDrawAd(slotId));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void assertInstalls(String apkPath) {
        // Takes the next activity the application started, so each call consumes one intent. It
        // checks that the intent opens apkPath as an Android package archive.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(apkPath)), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    private static void assertDownloaded(UnionDrawVideoAd ad) {
        assertOnce("click", "download_start", "download_finish");
        assertInstalls(ad.getAdInfo().apkPath);
    }

    private void assertRendered(View view, float width, float height) {
        assertSame(view, events.renderedView);
        assertEquals(width, events.renderedWidth, 0f);
        assertEquals(height, events.renderedHeight, 0f);
    }

    private void tapPauseResumeAndEnd(View tap, View view) {
        // The order is tap, detach (pause), re-attach (continue), then 15000 ms to the end. The
        // callbacks must arrive in exactly this order, and each report must appear once.
        tap.performClick();
        screen.removeView(view);
        screen.addView(view);
        idle(15000);
        assertEquals(List.of("renderSuccess", "show", "start", "click", "pause", "continue", "complete"), events.names);
        assertOnce("click", "video_pause", "video_complete");
    }

    @Test
    public void ttSceneZeroCardReportsAndInstall() {
        UnionDrawVideoAd ad = show("tt0", 1, 0, "tt:tt_app_draw");
        View view = ad.getDrawView();
        TextView desc = view.findViewById(R.id.tv_desc);
        assertEquals("About tt draw tt_app_draw ad", desc.getText().toString());
        // One ImageSpan sits within the description's last two characters.
        assertEquals(1, ((Spanned) desc.getText()).getSpans(desc.length() - 2, desc.length(), ImageSpan.class).length);
        // The detail animator has ended: the card is in; close slides it off and the panel back.
        View card = view.findViewById(R.id.rl_ad_detail_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0f, card.getTranslationX(), 0f);
        view.findViewById(R.id.iv_close).performClick();
        idle(1000);
        // 1000 ms after close, the card sits at -1000 px and the detail panel is back at 0.
        assertEquals(-1000f, card.getTranslationX(), 0f);
        assertEquals(0f, view.findViewById(R.id.ll_ad_detail).getTranslationX(), 0f);

        // Only render, show and start have arrived, so the card's animation and close raised no
        // callbacks.
        assertEquals(List.of("renderSuccess", "show", "start"), events.names);
        assertShownOnce("tt0");
        // On an app unit, tapping the action text reports a click, starts and finishes a download
        // within 1000 ms, and queues an install.
        view.findViewById(R.id.tv_video_ad_action).performClick();
        idle(1000);
        assertDownloaded(ad);
        screen.removeView(view);
        assertOnce("video_pause");
    }

    @Test
    public void ttSceneOneCountdownAndTitleDownload() {
        UnionDrawVideoAd ad = show("tt1", 1, 1, "tt:tt_app_draw");
        View view = ad.getDrawView();
        // Scene 1 shows a fixed description and a visible countdown that starts at 15s.
        assertEquals("看完视频即可领取奖励", text(view, R.id.tv_ad_desc));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_video_time).getVisibility());
        assertEquals("15s", text(view, R.id.ad_video_time));
        idle(5000);
        assertEquals("10s", text(view, R.id.ad_video_time));
        assertShownOnce("tt1");

        view.findViewById(R.id.layoutTitle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the title dialog adds title, click and download, in that order, and the
        // download completes within 1000 ms.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        idle(1000);
        assertEquals(List.of("renderSuccess", "show", "start", "title", "click", "download"), events.names);
        assertDownloaded(ad);
        ad.release();
    }

    @Test
    public void ttExpressRenderVideoAndDownload() {
        // Slot type 2 is the express form, rendered at the screen's full pixel size.
        UnionDrawVideoAd ad = show("express", 2, 0, "tt:tt_app_express");
        View view = ad.getDrawView();
        DisplayMetrics dm = screen.getResources().getDisplayMetrics();
        assertRendered(view, dm.widthPixels, dm.heightPixels);
        assertShownOnce("express");

        view.performClick();
        idle(1000);
        assertDownloaded(ad);
        screen.removeView(view);
        // The view is detached after 1000 ms of play, so the pause reports played=1000.
        assertTrue(ShadowLog.getLogsForTag("UAD_REPORT").stream().anyMatch(l -> l.msg.matches("video_pause .* played=1000")));
        screen.addView(view);
        idle(14000);
        // Here show and start come before renderSuccess, unlike in the self-render tests.
        assertEquals(List.of("show", "start", "renderSuccess", "click", "pause", "continue", "complete"), events.names);
        assertOnce("video_complete");
    }

    @Test
    public void ksRendersItsViewAtScreenSize() {
        UnionDrawVideoAd ad = show("ks", 1, 1, "ks:ks_draw");
        View view = ad.getDrawView();
        DisplayMetrics dm = screen.getResources().getDisplayMetrics();
        // ks reports its width in dp (pixels divided by density) but its height in pixels.
        assertRendered(view, dm.widthPixels / dm.density, dm.heightPixels);
        assertShownOnce("ks");

        tapPauseResumeAndEnd(view, view);
        ad.release();
    }

    @Test
    public void gdtSceneZeroCardExposureClickAndVideo() {
        // gdt in scene 0 hides the info container and shows the detail card with the app name.
        UnionDrawVideoAd ad = show("gdt0", 1, 0, "gdt:gdt_app_draw");
        View view = ad.getDrawView();
        assertEquals(View.GONE, view.findViewById(R.id.adInfoContainer).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_ad_detail_card).getVisibility());
        assertEquals("gdt native gdt_app_draw app", text(view, R.id.tv_app_name));
        assertShownOnce("gdt0");

        tapPauseResumeAndEnd(view.findViewById(R.id.tv_video_ad_action), view);
        // Close hides the card outright rather than sliding it.
        view.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.rl_ad_detail_card).getVisibility());
    }

    @Test
    public void adxRendersAndAnswersFromItsAd() {
        UnionDrawVideoAd ad = show("adx", 1, 0, "adx:adx_draw");
        assertEquals(List.of("renderSuccess"), events.names);
        assertSame(ad.getDrawView(), events.renderedView);
        // The id is the network, the unit and a number joined by underscores.
        assertTrue(ad.getId().matches("adx_adx_draw_\\d+"));
        assertEquals("adx draw adx_draw", ad.getTitle());
        assertEquals(15.0, ad.getVideoDuration(), 0);
    }

    @Test
    public void dataFromTheEntryAndReleaseAndDestroyStopTheAd() {
        // "ks:" has no unit and fails, so gdt at pos 2 fills, with cpm "11" and wfSort "2".
        init(setting("data", "ks:", "gdt:gdt_draw"));
        screen = screen();
        UnionDrawVideoAd ad = preloadDrawAd(slot("data", 1, 1));
        assertTrue(ad.getId().matches("gdt_gdt_draw_\\d+"));
        assertEquals("gdt native gdt_draw", ad.getTitle());
        assertEquals(15.0, ad.getVideoDuration(), 0);
        assertEquals("11", ad.getCpm());
        assertEquals("2", ad.getWfSort());
        assertEquals("gdt", ad.source());
        // After 125,400 ms the cache time reads "125", whole seconds, and the ad is still inside
        // its 600000 ms.
        idle(125_400);
        assertEquals("125", ad.getCacheTime());
        assertTrue(ad.isValid());

        // Release stops the countdown and the view; gdt keeps its ad; destroy stops the video.
        ad.setInteractionListener(new Events());
        View first = ad.getDrawView();
        screen.addView(first);
        idle(2000);
        // Released after 2000 ms on screen, the ad drops its view and logs nothing further in the
        // next 3000 ms.
        ad.release();
        assertNull(ad.getDrawView());
        ShadowLog.clear();
        idle(3000);
        assertTrue(ShadowLog.getLogsForTag("UAD_LOG").isEmpty());
        // A listener set after release still hears renderSuccess, and getDrawView again gives a
        // view to attach in place of the first.
        ad.setInteractionListener(events);
        assertEquals(List.of("renderSuccess"), events.names);
        screen.removeView(first);
        screen.addView(ad.getDrawView());
        ad.destroy();
        // 20 s after destroy, well past the 15 s video, no completion is reported.
        idle(20_000);
        assertEquals(0, reported("video_complete"));

        // A gdt ad released while its view stays on the screen plays on to its end.
        show("released", 1, 0, "gdt:gdt_draw").release();
        idle(15_000);
        assertEquals(1, reported("video_complete"));
    }

    @Test
    public void preloadSkipsFailuresAndEachShowPreloadsTheNext() {
        // "tt:" and "ks:" have no unit, so gdt at pos 3 fills the preload.
        init(setting("wf", "tt:", "ks:", "gdt:gdt_draw", "tt:tt_draw"));
        screen = screen();
        UnionDrawVideoAd ad = preloadDrawAd(slot("wf", 1, 2));
        assertEquals("gdt", ad.source());
        assertEquals("3", ad.getWfSort());
        // Taking the ad empties the preloader's slot for this id.
        assertNull(AdPreloader.getInstance().getDrawAd("wf"));

        ad.setInteractionListener(events);
        // Attaching the view shows the ad, which preloads the next one from the same gdt entry
        // under a new id.
        screen.addView(ad.getDrawView());
        idle(0);
        UnionDrawVideoAd next = AdPreloader.getInstance().getDrawAd("wf");
        assertEquals("gdt", next.source());
        assertNotEquals(ad.getId(), next.getId());
        ad.release();

        init(setting("none", "tt:", "gdt:"));
        // Both entries lack a unit, so the walk fills nothing and preloadDrawAd returns null.
        assertNull(preloadDrawAd(slot("none", 1, 0)));
    }
}
