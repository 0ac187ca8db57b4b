package com.brinovel.wechat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brinovel.MagicIcecream.MagicIcecream;
import com.brinovel.host.BackendServer;
import com.brinovel.host.Game;
import com.brinovel.host.Loop;
import com.zenririo.userCenter.userCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** WeChat log-in through the WeChat API MagicIcecream registers at its start (once a process: a JVM of its own). */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private Application app;

    @Before
    public void start() throws Exception {
        Game.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void wechatLoginLogsInOncePerAnswer() throws Exception {
        TinWeixinAccount.signIn();
        Intent answer = Game.wechatAnswer(TinWXEntryActivity.class);
        assertTrue(Robolectric.buildActivity(TinWXEntryActivity.class, answer).setup().get().isFinishing());
        Loop.untilLogged("native", "nativeLoginSuccess");
        assertTrue(userCenter.isLogin());
        assertTrue(userCenter.isWechatBind());
        // The token is 32 characters long.
        assertEquals(32, userCenter.getToken().length());
        assertEquals(1, BackendServer.count("/login_wechat"));

        // an answer with an error code does nothing
        Thread.sleep(1100);
        Intent refused = new Intent(answer).putExtra("wx_err", -4);
        assertTrue(Robolectric.buildActivity(TinWXEntryActivity.class, refused).setup().get().isFinishing());

        // the next answer, which WeChat delivers twice at once, logs in once (a second run: the guard's one second
        // is not spent loading the code)
        TinWeixinAccount.signIn();
        Intent again = Game.wechatAnswer(TinWXEntryActivity.class);
        // The same answer is delivered twice back to back; only one of them may reach
        // /login_wechat.
        Robolectric.buildActivity(TinWXEntryActivity.class, again).setup();
        Robolectric.buildActivity(TinWXEntryActivity.class, again).setup();
        Loop.until(() -> BackendServer.count("/login_wechat") == 2);
        // Waits a little longer and idles, so a late second log-in would have time to reach the
        // server before the final count.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, BackendServer.count("/login_wechat"));
    }
}
