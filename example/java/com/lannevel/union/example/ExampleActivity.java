/*
 * The README's example: one app screen that uses the SDK as an app does. It initialises the ADX
 * setting and the networks' app ids, loads a splash and a feed through their waterfalls, preloads
 * a draw ad, then takes it, renders it and shows it. Every callback is logged under "EXAMPLE".
 * The intent may name another draw slot, slot type and scene (extras draw.slot, draw.type and
 * draw.scene), and one network (extra sdk) that the splash and the feed ask directly.
 */
package com.lannevel.union.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.preload.AdPreloader;
import com.lannevel.union.sdk.waterfall.AdStrategy;
import com.lannevel.union.sdk.waterfall.FeedWaterfallAd;
import com.lannevel.union.sdk.waterfall.SplashWaterfallAd;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The example's one screen. onCreate must initialise AdTool before it loads anything, because the
 * splash and feed waterfalls are read from AdTool's ADX manager at the moment they are built.
 */
public class ExampleActivity extends Activity {

    /**
     * Every callback line in the example logs under this tag, so the launcher's printed log can be
     * filtered to these lines.
     */
    static final String TAG = "EXAMPLE";
    static final String SPLASH_SLOT = "example_splash";
    static final String FEED_SLOT = "example_feed";
    /**
     * This is the draw slot used when the intent carries no draw.slot extra.
     */
    static final String DRAW_SLOT = "example_draw";

    private LinearLayout root;
    /**
     * This is the slot the draw ad was preloaded under. showDrawAd must ask the preloader for the
     * same id, so the id is kept here and not read from the intent a second time.
     */
    private String drawSlotId;
    /** The draw ad on the screen, which the launcher's draw.release step releases. */
    UnionDrawVideoAd drawAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);

        // The ADX setting is the whole example_setting.json text. It comes first because
        // loadSplash and loadFeed call getAdxManager().getWaterfall.
        AdTool.getAdTool().init(this, readSetting());
        Map<String, String> appIds = new HashMap<>();
        // Each of the six networks gets an app id of the form example_<network>_app. For example,
        // "gdt" gets "example_gdt_app".
        for (String network : new String[]{"tt", "gdt", "ks", "vv", "noah", "ssp"}) {
            appIds.put(network, "example_" + network + "_app");
        }
        // init keeps the application context, replaces any earlier app ids (it clears the map,
        // then calls putAll), and registers the activity tracker.
        AdUnionTool.getAdTool().init(this, appIds);

        // The splash and feed load independently, and each adds its views to root when its fill
        // arrives. The order of views in root therefore follows the order of the callbacks, not
        // the order of these calls.
        loadSplash();
        loadFeed();
        drawSlotId = getIntent().hasExtra("draw.slot") ? getIntent().getStringExtra("draw.slot") : DRAW_SLOT;
        // Without extras the slot type is 1, which asks for self-rendered ads, and the scene is 0.
        UnionAdSlot drawSlot = slot(drawSlotId, getIntent().getIntExtra("draw.type", 1));
        drawSlot.setScene(getIntent().getIntExtra("draw.scene", 0));
        // The preload starts now so that an ad can be ready when showDrawAd runs two seconds
        // later.
        AdPreloader.getInstance().preloadDrawAdWf(drawSlot);
        // The draw ad is taken when the user reaches it; here, two seconds after start.
        new Handler(Looper.getMainLooper()).postDelayed(this::showDrawAd, 2000);
    }

    private String readSetting() {
        // If the resource is missing, getResourceAsStream returns null. readAllBytes then throws,
        // and the catch turns that into the IllegalStateException below.
        try (InputStream in = getClass().getResourceAsStream("/example_setting.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("example_setting.json is missing", e);
        }
    }

    /**
     * The slot carries only its id and type. The unit id, app id and cpm are set later by the
     * waterfall for each network entry it asks.
     */
    private static UnionAdSlot slot(String slotId, int slotType) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        slot.setSlotType(slotType);
        return slot;
    }

    /** Walks the slot's list, or asks only the network that the intent names, as loadSdkAd does. */
    private void load(AdStrategy ad) {
        // The extra is read on every call, so the splash and the feed always make the same choice:
        // the whole list, or the one named network.
        String sdk = getIntent().getStringExtra("sdk");
        if (sdk == null) {
            ad.loadWaterfall("");
        } else {
            ad.loadSdkAd(sdk, "");
        }
    }

    private void loadSplash() {
        load(new SplashWaterfallAd(slot(SPLASH_SLOT, 1), AdTool.getAdTool().getAdxManager().getWaterfall(SPLASH_SLOT),
                new UnionSplashAd.UnionSplashAdListener() {
                    @Override
                    public void onSplashAdLoad(UnionSplashAd ad) {
                        Log.d(TAG, "splash filled by " + ad.getAdInfo().source + " unit " + ad.getAdInfo().adId);
                        // The splash view is appended below whatever root already holds.
                        root.addView(ad.getSplashView());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.d(TAG, "splash error " + code + " " + msg);
                    }
                }, 3000));
    }

    private void loadFeed() {
        load(new FeedWaterfallAd(slot(FEED_SLOT, 1), AdTool.getAdTool().getAdxManager().getWaterfall(FEED_SLOT),
                new UnionFeedAd.UnionFeedAdListener() {
                    @Override
                    public void onFeedAdLoad(List<UnionFeedAd> ads) {
                        // Each feed ad's view is appended in list order. An empty list adds
                        // nothing and logs nothing.
                        for (UnionFeedAd ad : ads) {
                            Log.d(TAG, "feed filled by " + ad.getAdInfo().source + " unit " + ad.getAdInfo().adId);
                            root.addView(ad.getFeedView());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.d(TAG, "feed error " + code + " " + msg);
                    }
                }));
    }

    private void showDrawAd() {
        // The result can be null if the preload has not filled yet or has failed.
        UnionDrawVideoAd ad = AdPreloader.getInstance().getDrawAd(drawSlotId);
        // drawAd is assigned before the null check, so it always holds the result of the latest
        // lookup, null included.
        drawAd = ad;
        if (ad == null) {
            Log.d(TAG, "no draw ad preloaded");
            return;
        }
        // The line reads, for example: draw ad gdt 123 "Title" cpm 5.
        Log.d(TAG, "draw ad " + ad.getSource() + " " + ad.getId() + " \"" + ad.getTitle() + "\" cpm " + ad.getCpm());
        // Both listeners are set before getDrawView and render are called, as the interface
        // requires.
        ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            @Override
            public void onAdClick(View view, int type) {
                Log.d(TAG, "draw onAdClick");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "draw onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d(TAG, "draw onRenderFail " + code + " " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d(TAG, "draw onRenderSuccess");
            }
        });
        ad.setVideoListener(new UnionDrawVideoAd.VideoListener() {
            // Progress updates are received but not logged.
            @Override
            public void onProgressUpdate(long current, long duration) {
            }

            @Override
            public void onVideoAdComplete() {
                Log.d(TAG, "draw onVideoAdComplete");
            }

            @Override
            public void onVideoAdContinuePlay() {
                Log.d(TAG, "draw onVideoAdContinuePlay");
            }

            @Override
            public void onVideoAdPaused() {
                Log.d(TAG, "draw onVideoAdPaused");
            }

            @Override
            public void onVideoAdStartPlay() {
                Log.d(TAG, "draw onVideoAdStartPlay");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                Log.d(TAG, "draw onVideoError " + errorCode + " " + extraCode);
            }

            @Override
            public void onVideoLoad() {
                Log.d(TAG, "draw onVideoLoad");
            }
        });
        // The view is added to root before render is called. At this moment it is root's last
        // child.
        root.addView(ad.getDrawView());
        ad.render();
    }
}
