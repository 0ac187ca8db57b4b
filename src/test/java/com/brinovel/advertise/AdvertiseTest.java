/*
 * Exercises the banner, interstitial and splash ads through the static TinAdvertise calls the game
 * makes, checking the views each call leaves behind. Each test first builds and sets up a
 * MagicIcecream activity, after which TinAdvertise.tinAdvertise is expected to hold the ad object
 * bound to it. The show and hide calls are followed by idling the main looper, so their queued
 * work has run before the checks. The banner test also rebuilds the activity to check that the
 * shared ad object moves to the new one.
 */
package com.brinovel.advertise;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brinovel.MagicIcecream.MagicIcecream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The ad calls the game makes after the start. The ad target is a singleton on the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class AdvertiseTest {
    /**
     * The ad object read right after setup; the test that rebuilds the activity reads
     * TinAdvertise.tinAdvertise again rather than trusting this field.
     */
    private TinAllAds ads;

    @Before
    public void start() {
        // Setup has to run before the cast below, since the activity's start is what fills
        // TinAdvertise.tinAdvertise; an object of another type would fail the cast with
        // ClassCastException.
        Robolectric.buildActivity(MagicIcecream.class).setup();
        ads = (TinAllAds) TinAdvertise.tinAdvertise;
    }

    /**
     * getRules() holds a non-zero entry for each rule that is set, so a set ALIGN_PARENT_TOP wins
     * and anything else, including neither rule, counts as bottom.
     */
    private int verticalRule(View banner) {
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        return rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM;
    }

    @Test
    public void bannerShowsAtTopOrBottomAndHides() {
        // Position 0 is expected to pin the banner to the top, and position 1 below to the bottom.
        TinAdvertise.showBannerStatic(0);
        shadowOf(getMainLooper()).idle();
        RelativeLayout banner = ads.bannerView();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(ads.bannerLayout, banner.getParent());
        View ad = banner.getChildAt(0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(RelativeLayout.ALIGN_PARENT_TOP, verticalRule(banner));

        TinAdvertise.showBannerStatic(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(RelativeLayout.ALIGN_PARENT_BOTTOM, verticalRule(banner));
        // Showing again must reuse the existing ad child rather than add a second one.
        assertEquals(1, banner.getChildCount());

        TinAdvertise.hideBannerStatic();
        shadowOf(getMainLooper()).idle();
        // Hiding is checked on the ad child, not on the banner container.
        assertEquals(View.GONE, ad.getVisibility());

        // the game's activity is made again: the banner follows it
        MagicIcecream again = Robolectric.buildActivity(MagicIcecream.class).setup().get();
        TinAdvertise.showBannerStatic(0);
        shadowOf(getMainLooper()).idle();
        // The singleton is read again: it must now point at the new activity, with its banner
        // inside that activity's layout.
        TinAllAds next = (TinAllAds) TinAdvertise.tinAdvertise;
        assertEquals(again, next.tcontext);
        assertEquals(next.bannerLayout, next.bannerView().getParent());
    }

    @Test
    public void interstitialShowsOverTheGameUntilHiddenOrClosed() {
        // The interstitial is found only as one extra child of the activity's content view, so the
        // checks compare child counts.
        ViewGroup content = ads.tcontext.findViewById(android.R.id.content);
        int before = content.getChildCount();
        TinAdvertise.showInterstitialStatic();
        shadowOf(getMainLooper()).idle();
        assertEquals(before + 1, content.getChildCount());
        TinAdvertise.hideInterstitialStatic();
        shadowOf(getMainLooper()).idle();
        assertEquals(before, content.getChildCount());

        TinAdvertise.showInterstitialStatic();
        shadowOf(getMainLooper()).idle();
        assertEquals(before + 1, content.getChildCount());
        // close() is asserted without idling the looper, so it must remove the interstitial
        // synchronously.
        TinAdvertise.close();
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void splashShowsForItsTimeThenCloses() {
        TinAdvertise.showSplashStatic();
        shadowOf(getMainLooper()).idle();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertNotNull(splash);
        assertTrue(splash.isShowing());
        // idleFor advances the looper's clock by three seconds without sleeping, which must be
        // enough for the splash's own timer to dismiss it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.isShowing());
    }
}
