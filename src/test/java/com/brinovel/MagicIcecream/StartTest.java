/*
 * Robolectric checks of the startup. It verifies that the manifest's application is
 * TinApplication, that the game activity becomes ZenriRio's context and gets both the game view
 * and the ad layer, and that CoverActivity finishes itself right after it shows.
 */
package com.brinovel.MagicIcecream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.robolectric.RuntimeEnvironment;

import com.brinovel.libtinman.TinApplication;
import com.zenririo.common.ZenriRio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startCreatesApplicationAndGameActivity() {
        // Robolectric creates the application class named in the manifest, so this checks that the
        // manifest names TinApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof TinApplication);
        MagicIcecream activity = Robolectric.buildActivity(MagicIcecream.class).setup().get();
        // TinBaseActivity.onCreate sets ZenriRio's context to the activity.
        assertEquals(activity, ZenriRio.mContext);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // the game's view, then the banner layer the ads add over it
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        // This is the full-screen RelativeLayout that TinAllAds adds with addContentView.
        assertTrue(content.getChildAt(1) instanceof RelativeLayout);
    }

    @Test
    public void coverShowsThenFinishesItself() {
        ActivityController<CoverActivity> cover = Robolectric.buildActivity(CoverActivity.class).setup();
        // setup() attaches the window, so the cover is on screen before the clock moves.
        assertTrue(cover.get().getWindow().getDecorView().isAttachedToWindow());
        // Moving the paused main looper forward by 1 ms runs the tasks due within that time. The
        // test passes only if the cover schedules its finish with a delay of at most 1 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(cover.get().isFinishing());
    }
}
