/*
 * Robolectric tests that drive the account screens by typing into their fields and clicking their
 * views, with a local backend that records each verification code it sends. Game.start runs before
 * each test. Each screen is reached through Game.open right after the click that should start it,
 * so the steps must follow the order in which the screens open. Answers that depend on the server
 * are awaited through the toast helper or Loop.until, while checks made on the screen itself are
 * read at once. Each test ends on the account state: login status and user name, or whether
 * Game.logsIn accepts the old and the new password.
 */
package com.zenririo.userCenter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import static com.brinovel.host.Game.logsIn;
import static com.brinovel.host.Game.open;

import com.brinovel.host.BackendServer;
import com.brinovel.host.Game;
import com.brinovel.host.Loop;
import com.brinovel.zenririo.R;
import com.zenririo.userCenter.view.VersionUserCenterMainActivity;
import com.zenririo.userCenter.view.userCenterLogin;
import com.zenririo.userCenter.view.userCenterRegisterAccountActivity;
import com.zenririo.userCenter.view.userCenterRegisterCheckActivity;
import com.zenririo.userCenter.view.userCenterUpdatePassword;
import com.zenririo.userCenter.view.usercenterFindPassword;
import com.zenririo.userCenter.view.usercenterFindPasswordByEmail;
import com.zenririo.userCenter.view.usercenterFindPasswordByPhoneCheck;
import com.zenririo.userCenter.view.usercenterFindPasswordByPhoneRestPassword;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Registering, finding and changing a password, screen by screen as the code leads from one to the next. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Before
    public void start() throws Exception {
        Game.start();
    }

    /**
     * Casts without a check, so the id must name an EditText on that screen.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Polls until the latest toast has exactly this text; used where the toast follows a server
     * answer, unlike the local checks, which are asserted directly.
     */
    private static void toast(String text) {
        Loop.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Registration is reached through userSignIn, so each call yields a fresh register screen.
     */
    private static userCenterRegisterAccountActivity registration() {
        userCenter.userSignIn();
        return open(userCenterRegisterAccountActivity.class);
    }
    @Test
    public void registerByPhoneWithTheTextedCode() {
        userCenterRegisterAccountActivity register = registration();
        type(register, R.id.edt_telephone, "13900001111");
        type(register, R.id.edt_Passsword, "scoops1");
        // A phone number leads to the code screen and finishes the register screen, which is why
        // isFinishing is checked right after.
        register.findViewById(R.id.btn_request_checknumber).performClick();
        userCenterRegisterCheckActivity check = open(userCenterRegisterCheckActivity.class);
        assertTrue(register.isFinishing());
        assertEquals("我们已经给您的手机13900001111发送了一条验证短信", ((TextView) check.findViewById(R.id.txt_tip)).getText().toString());
        TextView resend = check.findViewById(R.id.btnresendcode);
        // Resend stays disabled while a countdown runs; advancing the main looper 61 seconds runs
        // it out and restores the button label.
        assertFalse(resend.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送验证码", resend.getText().toString());
        // first keeps the code from the first send; after the resend the backend holds a different
        // one, and typing first is rejected, so only the latest code counts.
        String first = BackendServer.codeSentTo("13900001111");
        resend.performClick();
        Loop.until(() -> !resend.isEnabled());
        assertNotEquals(first, BackendServer.codeSentTo("13900001111"));

        type(check, R.id.edt_checknumber, first);
        check.findViewById(R.id.btn_nextstep).performClick();
        toast("手机注册验证码无效");
        // The latest code completes registration: the screen finishes and the user is logged in
        // under the phone number.
        type(check, R.id.edt_checknumber, BackendServer.codeSentTo("13900001111"));
        check.findViewById(R.id.btn_nextstep).performClick();
        Loop.until(check::isFinishing);
        assertTrue(userCenter.isLogin());
        assertEquals("13900001111", userCenter.getUserName());

        // The same phone a second time fails with a toast instead of opening a code screen.
        register = registration();
        type(register, R.id.edt_telephone, "13900001111");
        type(register, R.id.edt_Passsword, "scoops1");
        register.findViewById(R.id.btn_request_checknumber).performClick();
        toast("注册失败");
    }

    @Test
    public void registerByEmailAfterConfirmingTheAddress() {
        userCenterRegisterAccountActivity register = registration();
        // An address in the phone field takes the email path: a confirm dialog shows the address
        // instead of a code screen opening.
        type(register, R.id.edt_telephone, "dad@icecream.example");
        type(register, R.id.edt_Passsword, "cones12");
        register.findViewById(R.id.btn_request_checknumber).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("dad@icecream.example", ((TextView) confirm.findViewById(R.id.txt_sure_title_c)).getText().toString());
        // Cancel clears the field, so the address has to be typed again before the second attempt.
        confirm.findViewById(R.id.txt_cancel).performClick();
        assertEquals("", ((EditText) register.findViewById(R.id.edt_telephone)).getText().toString());

        type(register, R.id.edt_telephone, "dad@icecream.example");
        register.findViewById(R.id.btn_request_checknumber).performClick();
        // Confirming registers at once with no code step; the register screen finishes and the new
        // user is logged in.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure).performClick();
        toast("注册成功！");
        assertTrue(register.isFinishing());
        assertEquals("dad@icecream.example", userCenter.getUserName());
        assertTrue(userCenter.isLogin());
    }

    @Test
    public void registrationChecksTheFieldsAndShowsThePassword() {
        userCenterRegisterAccountActivity register = registration();
        // Each row is account, password and expected toast; together they show an empty account
        // fails first, a bad phone or email format next, then an empty or too short password.
        String[][] cases = {
                {"", "scoops1", "手机号或邮箱不能为空"},
                {"139000", "scoops1", "手机号格式不正确"},
                {"dad.example", "scoops1", "邮箱格式不正确"},
                {"13900002222", "", "密码不能为空"},
                {"13900002222", "abc", "请输入至少6位的密码！"},
        };
        for (String[] c : cases) {
            type(register, R.id.edt_telephone, c[0]);
            type(register, R.id.edt_Passsword, c[1]);
            register.findViewById(R.id.btn_request_checknumber).performClick();
            // Read without waiting, since these checks run on the click itself.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The eye icon switches between the visible-password type and the masked text-password
        // type; a second click restores the masked one.
        EditText password = register.findViewById(R.id.edt_Passsword);
        register.findViewById(R.id.img_isshowpassword).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        register.findViewById(R.id.img_isshowpassword).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    /**
     * With the first-page mode off, ShowUserCenterToLogin opens the login screen, whose forget
     * button leads to the find-password screen.
     */
    private static usercenterFindPassword findPassword() {
        userCenter.getInstance().setShowUserFirstPage(false);
        userCenter.getInstance().ShowUserCenterToLogin();
        userCenterLogin login = open(userCenterLogin.class);
        login.findViewById(R.id.btn_forget).performClick();
        return open(usercenterFindPassword.class);
    }

    @Test
    public void findPasswordByEmailThenByPhone() {
        usercenterFindPassword find = findPassword();
        type(find, R.id.edt_account, "mom@icecream.example");
        // An email account goes to the email screen; confirming there sends a reset code to that
        // address, as the backend records, and returns to login.
        find.findViewById(R.id.btn_next).performClick();
        open(usercenterFindPasswordByEmail.class).findViewById(R.id.btn_sure).performClick();
        open(userCenterLogin.class);
        assertTrue(BackendServer.codeSentTo("mom@icecream.example") != null);

        find = findPassword();
        type(find, R.id.edt_account, "13800138000");
        find.findViewById(R.id.btn_next).performClick();
        usercenterFindPasswordByPhoneCheck check = open(usercenterFindPasswordByPhoneCheck.class);
        // Picks a code that cannot match the one sent: 000000, or 111111 when 000000 is the sent
        // code.
        type(check, R.id.edt_checknumber, "000000".equals(BackendServer.codeSentTo("13800138000")) ? "111111" : "000000");
        check.findViewById(R.id.btn_nextstep).performClick();
        toast("手机重置密码验证码无效");
        type(check, R.id.edt_checknumber, BackendServer.codeSentTo("13800138000"));
        check.findViewById(R.id.btn_nextstep).performClick();
        usercenterFindPasswordByPhoneRestPassword reset = open(usercenterFindPasswordByPhoneRestPassword.class);
        // back to the code screen, which still knows the phone
        reset.findViewById(R.id.img_return).performClick();
        check = open(usercenterFindPasswordByPhoneCheck.class);
        assertEquals("我们已给手机13800138000发送了一条验证短信", ((TextView) check.findViewById(R.id.txt_tip)).getText().toString());
        // The same code is accepted a second time after returning from the reset screen.
        type(check, R.id.edt_checknumber, BackendServer.codeSentTo("13800138000"));
        check.findViewById(R.id.btn_nextstep).performClick();
        reset = open(usercenterFindPasswordByPhoneRestPassword.class);
        type(reset, R.id.edt_newpassword, "sundae22");
        // A mismatched confirmation is caught on the screen, so its toast is read at once.
        type(reset, R.id.edt_newpasswordconfirm, "sundae23");
        reset.findViewById(R.id.btn_ok).performClick();
        assertEquals("2次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.edt_newpasswordconfirm, "sundae22");
        reset.findViewById(R.id.btn_ok).performClick();
        toast("重置密码成功！");
        // After a successful reset, login is open again; only the new password logs in from then
        // on.
        open(userCenterLogin.class);

        assertFalse(logsIn("13800138000", "icecream1", "phone"));
        assertTrue(logsIn("13800138000", "sundae22", "phone"));
    }

    @Test
    public void changePasswordFromTheMinePanel() {
        // The Mine tab of the main screen leads to the change screen; a wrong old password fails
        // through the server, and the right one succeeds.
        assertTrue(logsIn("mom@icecream.example", "sweet123", "email"));
        userCenter.getInstance().ShowUserCenter();
        VersionUserCenterMainActivity main = open(VersionUserCenterMainActivity.class);
        main.findViewById(R.id.version_img_mine).performClick();
        main.findViewById(R.id.btn_goto_changepassword).performClick();
        userCenterUpdatePassword change = open(userCenterUpdatePassword.class);
        type(change, R.id.edt_oldpassword, "not-sweet");
        type(change, R.id.edt_newpassword, "sweeter1");
        type(change, R.id.edt_newpasswordcomfirm, "sweeter1");
        change.findViewById(R.id.btnok).performClick();
        toast("修改密码失败");
        type(change, R.id.edt_oldpassword, "sweet123");
        change.findViewById(R.id.btnok).performClick();
        toast("修改密码成功");
        open(userCenterLogin.class);
        // A successful change closes both the change screen and the main screen and leaves login
        // open; after it only the new password works.
        assertTrue(change.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(logsIn("mom@icecream.example", "sweet123", "email"));
        assertTrue(logsIn("mom@icecream.example", "sweeter1", "email"));
    }
}
