/*
 * Loads a tt draw ad straight through TtAdLoader, with a RecordingStrategy in place of a waterfall
 * or the preloader. It checks that a self-render slot in scene 0 builds its own view, with the
 * unit's name in the nick-name field, and reports render success.
 */
package com.lannevel.union.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.loader.TtAdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawAdBuildTest {

    @Test
    public void ttSelfRenderSceneZeroBuildsItsViewAndReportsRenderSuccess() {
        TestSdk.init("{}");
        UnionAdSlot slot = TestSdk.slot("draw", 1, 0);
        // The app id and unit id are set on the slot by hand because the setting is empty and
        // holds no entry.
        slot.setAppId("tt_app_id");
        slot.setUnitId("tt_draw");
        TestSdk.RecordingStrategy strategy = new TestSdk.RecordingStrategy();

        TtAdLoader.loadDrawAd(slot, strategy);
        TestSdk.idle(0);

        // The loader passes its ad to onAdData, so the first recorded item is the ad itself.
        DrawVideoAdImpl ad = (DrawVideoAdImpl) strategy.data.get(0);
        TestSdk.Events events = new TestSdk.Events();
        ad.setInteractionListener(events);

        // No render() call precedes this, yet renderSuccess is expected, so the result reaches the
        // listener when it is set.
        assertEquals(List.of("renderSuccess"), events.names);
        assertSame(ad.getDrawView(), events.renderedView);
        TextView name = events.renderedView.findViewById(R.id.user_nick_name);
        assertNotNull(name);
        assertEquals("tt draw tt_draw", name.getText().toString());
    }
}
