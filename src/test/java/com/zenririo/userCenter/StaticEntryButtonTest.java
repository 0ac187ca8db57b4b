/*
 * Drives the static entry button through the game's Cocos2d hooks inside a Robolectric activity.
 * The backend stub starts first, then the activity is built, the user center is set up with false,
 * and the button is added. The main looper is idled so the button lands in the content frame. The
 * test then checks the button's size, its text before and after a log-in made through the user
 * service, and that hiding it sets it to GONE.
 */
package com.zenririo.userCenter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinovel.MagicIcecream.MagicIcecream;
import com.brinovel.host.BackendServer;
import com.brinovel.host.Loop;
import com.brinovel.zenririo.R;
import com.zenririo.common.TinmanUsercenterButton;
import com.zenririo.tinmanserver.userServer.TinUserService;
import com.zenririo.userCenter.utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** InitForCocos2d(false): the static entry button shows the log-in tip, then the baby's name. */
@RunWith(RobolectricTestRunner.class)
public class StaticEntryButtonTest {
    @Test
    public void staticButtonShowsTheLoginTipThenTheBaby() throws Exception {
        BackendServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MagicIcecream> controller = Robolectric.buildActivity(MagicIcecream.class).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        userCenter.InitForCocos2d(false);
        TinmanUsercenterButton.addforCocos2d();
        shadowOf(getMainLooper()).idle();
        View button = content.findViewById(R.id.img_photo_jifen_parent);
        TextView name = button.findViewById(R.id.txt_person_name);
        assertEquals(com.zenririo.common.Common.getPx(134), button.getLayoutParams().width);
        assertEquals(com.zenririo.common.Common.getPx(72), button.getLayoutParams().height);
        // The name is read only after a pause and resume, which is the same cycle the second check
        // goes through after logging in.
        controller.pause().resume();
        assertEquals("登录领积分", name.getText().toString());

        TinUserService.logInWithUserName(userCenter.getInstance(), "13800138000", Common.ToMd5("icecream1"), "phone", null);
        // Waits for the native success log line, so the name is not read until the log-in has
        // reached the native side.
        Loop.untilLogged("native", "nativeLoginSuccess");
        controller.pause().resume();
        assertEquals("小美", name.getText().toString());

        TinmanUsercenterButton.hidenforCocos2d();
        // Hiding also goes through the main looper, so the looper is idled before the visibility
        // is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, button.getVisibility());
    }
}
