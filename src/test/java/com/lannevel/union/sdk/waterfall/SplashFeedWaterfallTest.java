/*
 * Drives splash and feed ads through SplashWaterfallAd, FeedWaterfallAd and FeedDirectAd on
 * settings built by TestSdk. It checks which entry fills, under which app id, and what reaches the
 * app's listener. A walk starts with loadWaterfall or loadSdkAd. settle then alternates between
 * the slot's single-thread pool and the main looper, so background requests and posted callbacks
 * both finish before assertions. Rec gathers the ads and errors.
 */
package com.lannevel.union.sdk.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashFeedWaterfallTest {

    private static final String ID = "slot";

    /** What the app's listener heard: each ad's AdInfo and view, and each error as "code msg". */
    static final class Rec implements UnionSplashAd.UnionSplashAdListener, UnionFeedAd.UnionFeedAdListener {
        final List<AdInfo> infos = new ArrayList<>();
        final List<View> views = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override
        public void onSplashAdLoad(UnionSplashAd ad) {
            infos.add(ad.getAdInfo());
            views.add(ad.getSplashView());
        }

        @Override
        public void onFeedAdLoad(List<UnionFeedAd> ads) {
            for (UnionFeedAd ad : ads) {
                infos.add(ad.getAdInfo());
                views.add(ad.getFeedView());
            }
        }

        @Override
        public void onError(int code, String msg) {
            errors.add(code + " " + msg);
        }

        /**
         * Fails unless the walk ended with exactly one ad and no error.
         */
        AdInfo only() {
            assertEquals(List.of(), errors);
            assertEquals(1, infos.size());
            return infos.get(0);
        }
    }

    private static UnionAdSlot slot(int type) {
        return TestSdk.slot(ID, type, 0);
    }

    private static List<AdSetting.Data.As.Wf.So> wf() {
        // The waterfall list parsed from the setting for ID, which a test may shorten before
        // passing it to a walk.
        return AdTool.getAdTool().getAdxManager().getWaterfall(ID);
    }

    private static Rec splash(String... entries) throws Exception {
        TestSdk.init(TestSdk.setting(ID, entries));
        Rec rec = new Rec();
        new SplashWaterfallAd(slot(0), wf(), rec, 3000).loadWaterfall("");
        settle();
        return rec;
    }

    private static Rec feed(int type, String... entries) throws Exception {
        TestSdk.init(TestSdk.setting(ID, entries));
        Rec rec = new Rec();
        new FeedWaterfallAd(slot(type), wf(), rec).loadWaterfall("");
        settle();
        return rec;
    }

    /** Lets the slot's serial pool and the main looper run until the walk is over. */
    private static void settle() throws Exception {
        // Each of the eight rounds waits for a no-op task on the size-1 pool, so every earlier
        // task there has run, then drains the main looper. A walk that needs more hand-offs than
        // this would still be running.
        for (int i = 0; i < 8; i++) {
            ExecutorServiceFactory.getThreadPool(ID, 1).submit(() -> { }).get();
            TestSdk.idle(0);
        }
    }

    private static void assertAd(AdInfo info, String network, String unitId, String wfSort, String cpm) {
        assertEquals(network, info.source);
        // Only the title's first and last words are checked, so the splash, feed and native title
        // forms all pass.
        assertTrue(info.title, info.title.startsWith(network + " ") && info.title.endsWith(" " + unitId));
        assertEquals(unitId, info.adId);
        assertEquals(wfSort, info.wfSort);
        assertEquals(cpm, info.cpm);
    }

    private static String text(View view) {
        // The ad's view holds the title in a TextView as its first child.
        return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
    }

    @Test
    public void splashWalkHandsTheHeadEntrysAdToTheListener() throws Exception {
        Rec rec = splash("noah:noah_s", "tt:tt_s");

        AdInfo info = rec.only();
        assertAd(info, "noah", "noah_s", "1", "10");
        assertEquals("noah splash noah_s", info.title);
        assertEquals(600000L, info.validTime);
        assertEquals(info.title, text(rec.views.get(0)));
    }

    @Test
    public void splashWalkAsksEachNetworkUnderItsOwnAppId() throws Exception {
        for (String net : new String[]{"gdt", "tt", "ssp"}) {
            TestSdk.init(TestSdk.setting(ID, net + ":" + net + "_u"), Map.of(net, net + "_app_id"));
            Rec rec = new Rec();
            new SplashWaterfallAd(slot(0), wf(), rec, 3000).loadWaterfall("");
            settle();
            assertEquals(net, rec.only().source);
        }
    }

    @Test
    public void feedWalkHandsTheHeadEntrysAdToTheListener() throws Exception {
        Rec rec = feed(0, "ks:ks_f", "tt:tt_f");

        AdInfo info = rec.only();
        assertAd(info, "ks", "ks_f", "1", "10");
        assertEquals("ks feed ks_f", info.title);
        assertEquals(600000L, info.validTime);
        assertEquals(info.title, text(rec.views.get(0)));
    }

    @Test
    public void feedPastTheListFallsBackToTheOtherNetwork() throws Exception {
        TestSdk.init(TestSdk.setting(ID, "tt:", "gdt:gdt_f"));
        List<AdSetting.Data.As.Wf.So> list = wf();
        list.remove(1); // the list walked holds only tt; the setting still names gdt's unit
        Rec rec = new Rec();
        new FeedWaterfallAd(slot(0), list, rec).loadWaterfall("");
        settle();

        AdInfo info = rec.only();
        assertEquals("gdt native gdt_f", info.title);
        assertEquals(info.title, text(rec.views.get(0)));
    }

    @Test
    public void splashFailingEntryMovesToTheNextOnEveryNetworkAndTheLastErrorEndsIt() throws Exception {
        String[] nets = {"gdt", "tt", "vv", "ks", "noah", "ssp"};
        for (int i = 0; i < nets.length; i++) {
            String net = nets[i];
            // (i + 5) % 6 picks the previous network, wrapping around, so gdt is paired with ssp.
            // That first entry has no unit, so the second fills with wfSort "2" and cpm "11".
            assertAd(splash(nets[(i + 5) % 6] + ":", net + ":" + net + "_u").only(), net, net + "_u", "2", "11");
        }

        // When the last entry fails too, its error reaches the listener as code 40001 naming the
        // network, and no ad arrives.
        Rec rec = splash("tt:", "noah:");
        assertEquals(List.of("40001 noah: unit id is missing"), rec.errors);
        assertEquals(0, rec.infos.size());
    }

    @Test
    public void feedFailingEntryMovesToTheNextOnEveryNetwork() throws Exception {
        String[] nets = {"gdt", "tt", "ks", "ssp", "noah"};
        for (int i = 0; i < nets.length; i++) {
            String net = nets[i];
            // (i + 4) % 5 pairs each network with the one before it in this five-network list, so
            // noah's failure leads to gdt.
            assertAd(feed(0, nets[(i + 4) % 5] + ":", net + ":" + net + "_u").only(), net, net + "_u", "2", "11");
        }
    }

    @Test
    public void slotTypeOnePicksTheSelfRenderLoaders() throws Exception {
        // For ssp, slot type 1 and slot type 2 produce different loaders, as their titles show.
        assertEquals("ssp feed ssp_f", feed(1, "ssp:ssp_f").only().title);
        assertEquals("ssp express feed ssp_f", feed(2, "ssp:ssp_f").only().title);

        // gdt's four-argument loadFeed has no fallback; the five-argument one goes on to tt
        assertEquals(List.of("40001 gdt: unit id is missing"), feed(1, "gdt:").errors);
        // A slot of type 0 with a missing gdt unit ends on tt's error instead.
        assertEquals(List.of("40001 tt: unit id is missing"), feed(0, "gdt:").errors);
    }

    @Test
    public void loadSdkAdAsksTheNamedNetworkUnderItsOwnAppIdForTheSettingsUnit() throws Exception {
        String setting = TestSdk.setting(ID, "gdt:gdt_u", "ks:ks_u", "vv:vv_u", "ssp:ssp_u", "tt:tt_u");
        // Each case gives the walk kind (s for splash, f for feed waterfall, d for FeedDirectAd),
        // the method string, and the network expected. init registers only that network's app id.
        // "other" resolves to tt in all three kinds.
        String[][] cases = {{"s", "__sdk__gdt", "gdt"}, {"s", "__sdk__ks", "ks"}, {"s", "__sdk__vv", "vv"},
                {"s", "other", "tt"}, {"f", "__sdk__gdt", "gdt"}, {"f", "__sdk__ssp", "ssp"}, {"f", "other", "tt"},
                {"d", "__sdk__ssp", "ssp"}, {"d", "other", "tt"}};
        for (String[] c : cases) {
            TestSdk.init(setting, Map.of(c[2], c[2] + "_app_id"));
            UnionAdSlot slot = slot(0);
            Rec rec = new Rec();
            // The list is null because loadSdkAd takes the unit from the setting, not from a list.
            AdStrategy ad = c[0].equals("s") ? new SplashWaterfallAd(slot, null, rec, 3000)
                    : c[0].equals("f") ? new FeedWaterfallAd(slot, null, rec) : new FeedDirectAd(slot, rec);
            ad.loadSdkAd(c[1], "");
            settle();
            assertEquals(c[2], rec.only().source);
            assertEquals(c[2] + "_u", rec.infos.get(0).adId);
        }
    }

    @Test
    public void feedDirectAdAsksTheOtherNetworkOnceAndNeverFallsBackTwice() throws Exception {
        // no strategy: loadSdkAd's failed gdt request falls back to tt
        TestSdk.init(TestSdk.setting(ID, "tt:tt_u"));
        Rec rec = new Rec();
        new FeedWaterfallAd(slot(0), null, rec).loadSdkAd("__sdk__gdt", "");
        settle();
        assertEquals("tt feed tt_u", rec.only().title);

        // Each case gives the method passed to loadWaterfall, two entries, and the network whose
        // error ends the walk. "ks" asks tt and "tt" asks gdt. Each time, the network asked has no
        // unit, and its error ends the walk even though the other entry has one.
        String[][] cases = {{"ks", "tt:", "gdt:gdt_u", "tt"}, {"tt", "tt:tt_u", "gdt:", "gdt"}};
        for (String[] c : cases) {
            TestSdk.init(TestSdk.setting(ID, c[1], c[2]));
            UnionAdSlot slot = slot(0);
            slot.setAppId("app");
            rec = new Rec();
            new FeedDirectAd(slot, rec).loadWaterfall(c[0]);
            settle();
            assertEquals(List.of("40001 " + c[3] + ": unit id is missing"), rec.errors);
            assertEquals(0, rec.infos.size());
        }
    }
}
