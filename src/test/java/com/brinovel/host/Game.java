package com.brinovel.host;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.brinovel.MagicIcecream.MagicIcecream;
import com.zenririo.tinmanserver.userServer.TinLoginImpl;
import com.zenririo.tinmanserver.userServer.TinUserService;
import com.zenririo.userCenter.utils.Common;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The game as the tests start it: the backend stand-in answers, the SD card is mounted, MagicIcecream runs. */
public class Game {
    public static MagicIcecream start() throws Exception {
        BackendServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.buildActivity(MagicIcecream.class).setup().get();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent started() {
        shadowOf(getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the queue, so a second call returns the
        // one after it, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen the app asked for next, which must be this one. */
    public static <T extends Activity> T open(Class<T> screen) {
        // Waits with peek, which leaves the intent queued for started() to take.
        Loop.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = started();
        // Fails when the app asked for a different screen. An intent without a component would
        // throw here instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Whether the account logs in with the password, through the service the screens use. */
    public static boolean logsIn(String account, String password, String type) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        TinUserService.logInWithUserName(new TinLoginImpl() {
            @Override
            public void onLoginSuccess() {
                result.set(true);
            }

            @Override
            public void onLoginFail(String describe) {
                result.set(false);
            }
        }, account, Common.ToMd5(password), type, null);
        // The callback comes from a network thread; wait until it sets the result, then idle to
        // run what the log-in posted.
        Loop.until(() -> result.get() != null);
        shadowOf(getMainLooper()).idle();
        return result.get();
    }

    /** WeChat answers by starting one of its entry activities (an alias): the answer, checked to reach target. */
    public static Intent wechatAnswer(Class<? extends Activity> target) {
        Loop.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = started();
        // The answer names an alias; targetActivity of the resolved activity is the class behind
        // it.
        assertEquals(target.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(answer, 0).activityInfo.targetActivity);
        return answer;
    }
}
