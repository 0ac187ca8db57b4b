/*
 * Covers the newer main screen and the login screen as the game reaches them. Each test starts the
 * host game stub, calls the userCenter method the game uses, and builds the resulting activity
 * with Game.open. The helpers loginScreen and logIn reach and submit the login form. The tests
 * then check the web tab addresses, where Mine leads with and without a user, the account saved
 * after a good log-in, and the toast for each bad field or refused account.
 */
package com.zenririo.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinovel.MagicIcecream.MagicIcecream;
import static com.brinovel.host.Game.open;
import static com.brinovel.host.Game.started;

import com.brinovel.host.Game;
import com.brinovel.host.Loop;
import com.brinovel.zenririo.R;
import com.zenririo.userCenter.view.VersionUserCenterMainActivity;
import com.zenririo.userCenter.view.userCenterLogin;
import com.zenririo.userCenter.view.userCenterRegisterAccountActivity;
import com.zenririo.web.TinCommunityWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main user-center screen and logging in, as the game and the screens reach them. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterScreenTest {
    @Before
    public void start() throws Exception {
        Game.start();
    }

    /**
     * Clears the show-first-page flag before asking for the login route, then opens
     * userCenterLogin so the caller gets the form to fill in.
     */
    private static userCenterLogin loginScreen() {
        userCenter.getInstance().setShowUserFirstPage(false);
        userCenter.getInstance().ShowUserCenterToLoginForCocos2d();
        return open(userCenterLogin.class);
    }

    /**
     * Only fills both fields and clicks. Validation and any request follow from the click, so
     * callers read the toast or poll afterwards.
     */
    private static void logIn(userCenterLogin screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.edt_telephone)).setText(account);
        ((EditText) screen.findViewById(R.id.edt_Passsword)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void mainScreenLoadsTheTabsAndGoesBackToTheGame() {
        // logged out, as the Mine panel's log-out leaves it
        userCenter.getInstance().exitLogin();
        // The static log-in flag is cleared as well as calling exitLogin, so Mine below sees
        // nobody logged in.
        userCenter.setLogin(false);
        userCenter.getInstance().ShowUserCenter();
        VersionUserCenterMainActivity main = open(VersionUserCenterMainActivity.class);
        TinCommunityWebView web = main.findViewById(R.id.tinWebView);
        // Only a prefix is compared, so any further query text after it does not matter.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://portal.vendor.example/marketing/page/entry?platform=android&package=com.brinovel.MagicIcecream"));
        main.findViewById(R.id.version_img_store).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().trim().startsWith("https://mall.vendor.example/entry/app"));
        main.findViewById(R.id.version_img_community).performClick();
        // With nobody logged in, the community tab's address is compared whole.
        assertEquals("https://club.vendor.example/auth/vendor/logout", shadowOf(web).getLastLoadedUrl());
        // nobody logged in: Mine opens the registration
        main.findViewById(R.id.version_img_mine).performClick();
        assertEquals(userCenterRegisterAccountActivity.class.getName(), started().getComponent().getClassName());

        main.findViewById(R.id.version_img_backgame).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logInThenTheMineTabShowsTheUser() {
        userCenterLogin screen = loginScreen();
        logIn(screen, "13800138000", "icecream1");
        // The log-in answer comes back asynchronously, so the test polls for the success toast
        // before checking that the screen finished and the account was saved.
        Loop.until(() -> "登录成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        assertTrue(userCenter.isLogin());
        assertEquals("13800138000", RuntimeEnvironment.getApplication().getSharedPreferences("usercenterdata", Context.MODE_PRIVATE).getString("account", null));
        // The native success log is awaited too, before the Mine tab reads the user.
        Loop.untilLogged("native", "nativeLoginSuccess");

        userCenter.getInstance().ShowUserCenter();
        VersionUserCenterMainActivity main = open(VersionUserCenterMainActivity.class);
        main.findViewById(R.id.version_img_mine).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.version_mine).getVisibility());
        assertEquals("13800138000", ((TextView) main.findViewById(R.id.txt_account)).getText().toString());
        assertEquals("小美", ((EditText) main.findViewById(R.id.edt_nickname)).getText().toString());
        assertEquals("2019-05-01", ((TextView) main.findViewById(R.id.edt_birthday)).getText().toString());
        assertEquals("女", ((TextView) main.findViewById(R.id.edt_gender)).getText().toString());
        assertEquals("120", ((TextView) main.findViewById(R.id.txt_user_point)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.txt_level)).getText().toString());
    }

    @Test
    public void loginChecksTheFieldsAndTheServerAnswer() {
        userCenterLogin screen = loginScreen();
        // Each row holds an account, a password and the expected toast. The toast is read right
        // after the click with no polling, so these rejections are shown before any request is
        // made. For example, the password "  " gives the empty-password message rather than the
        // too-short one.
        String[][] cases = {
                {"", "icecream1", "手机号或邮箱不能为空"},
                {"1380013", "icecream1", "手机号格式不正确"},
                {"mom.example", "icecream1", "邮箱格式不正确"},
                {"13800138000", "  ", "密码不能为空"},
                {"13800138000", "ice", "请输入至少6位的密码！"},
        };
        for (String[] c : cases) {
            logIn(screen, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // This pair is well-formed but refused by the server. The toast arrives later, and
        // afterwards the screen stays open with nobody logged in.
        logIn(screen, "13800138000", "wrong-password");
        Loop.until(() -> "手机号码尚未注册或邮箱尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
        assertTrue(!userCenter.isLogin());
    }
}
