/*
 * One Robolectric test of the animated user-center button added over the game view. It checks that
 * addforCocos2d downloads the frame zip once and stores its URL in preferences. It also checks
 * that the badge flag is set while nobody is logged in, and that clicking opens the main
 * user-center screen. Hiding then adding again reuses the same view, switching it between GONE and
 * VISIBLE.
 */
package com.zenririo.userCenter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.brinovel.MagicIcecream.MagicIcecream;
import com.brinovel.host.BackendServer;
import com.brinovel.host.Game;
import com.brinovel.host.Loop;
import com.zenririo.Utils.PreferencesUtils;
import com.zenririo.common.AnimationImageView;
import com.zenririo.common.TinmanUsercenterButton;
import com.zenririo.userCenter.view.VersionUserCenterMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The animated entry button of the first-page mode (the default); its view is kept for the process. */
@RunWith(RobolectricTestRunner.class)
public class EntryButtonTest {
    @Test
    public void animatedButtonWithTheDownloadedFramesOpensTheUserCenter() throws Exception {
        MagicIcecream game = Game.start();
        ViewGroup content = game.findViewById(android.R.id.content);

        TinmanUsercenterButton.addforCocos2d();
        // The button is expected as the second child of the content view once its frames are in.
        Loop.until(() -> content.getChildAt(1) instanceof AnimationImageView);
        assertEquals("http://app-service.example/Rest/OperationAppStartViewV1/frames.zip", PreferencesUtils.getString(game, "cacheurl"));
        assertTrue(BackendServer.count("/frames.zip") == 1);
        // nobody is logged in: the "new" badge shows
        assertTrue(AnimationImageView.isDrapFlagImage);
        // ChangeNewState(false) clears the badge flag directly, without logging in.
        TinmanUsercenterButton.ChangeNewState(false);
        assertFalse(AnimationImageView.isDrapFlagImage);

        View button = content.getChildAt(1);
        button.performClick();
        // The click starts the activity through the main looper, so the looper is idled before the
        // started intent is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(VersionUserCenterMainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        TinmanUsercenterButton.hidenforCocos2d();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, button.getVisibility());
        // Adding again does not create a second view; the same button just becomes visible.
        TinmanUsercenterButton.addforCocos2d();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
