/*
 * Seeds the "usercenterdata" preferences with an account and with user info whose auth_info holds
 * no token, then calls InitForCocos2d and waits for the native success log. The test checks that
 * app_init was requested, that the log-in request was secure, and that the user fields and a
 * 32-character token are filled. Next it clears the preferences, so the next userLogin takes the
 * account from share.data in the common directory. Last, it changes the password on the server, so
 * the same call ends in a dialog that leads to the login screen. The steps share one process and
 * depend on this order.
 */
package com.zenririo.userCenter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.brinovel.host.BackendServer;
import com.brinovel.host.Game;
import com.brinovel.host.Loop;
import com.zenririo.common.ZenriRio;
import com.zenririo.userCenter.utils.Common;
import com.zenririo.userCenter.view.userCenterLogin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/** InitForCocos2d runs once a process (this class runs in a JVM of its own): it logs in again with what an earlier log-in saved. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterInitTest {
    @Test
    public void initFetchesTheRulesAndLogsInAgainWithTheSavedAccount() throws Exception {
        Game.start();
        SharedPreferences saved = ZenriRio.mContext.getSharedPreferences("usercenterdata", Context.MODE_PRIVATE);
        // saved before the server gave a token
        JSONObject userInfo = new JSONObject().put("auth_info", new JSONObject())
                .put("user_info", new JSONObject().put("id", "10000").put("phone", "13800138000"))
                .put("bind_info", new JSONObject().put("wechat", 0));
        // commit writes synchronously, so the values are on disk before InitForCocos2d reads them.
        saved.edit().putString("user_info_json", userInfo.toString()).putString("account", "13800138000")
                .putString("password", Common.ToMd5("icecream1")).putString("account_type", "phone").commit();

        userCenter.InitForCocos2d();
        Loop.untilLogged("native", "nativeLoginSuccess");
        assertTrue(BackendServer.count("/Conf/app_init") > 0);
        assertTrue(BackendServer.last("/account/login").secure);
        assertEquals(5, userCenter.getInstance().getIntegrationRole().getCheck_in());
        assertTrue(userCenter.isLogin());
        assertEquals("13800138000", userCenter.getUserName());
        assertEquals("10000", userCenter.getUserID());
        assertEquals("小美", userCenter.getBaybyName());
        assertEquals("小美", userCenter.getNickname());
        assertFalse(userCenter.isWechatBind());
        assertEquals(32, userCenter.getToken().length());
        assertTrue(saved.getString("baby_info_json", "").contains("小美"));

        // nothing in the preferences: the account the SD card's share.data holds
        saved.edit().clear().commit();
        // The directory and the file name are joined with no separator, so getCommonDirectory's
        // result has to end in one for the file to sit inside it.
        File share = new File(ZenriRio.getCommonDirectory() + "share.data");
        try (FileOutputStream out = new FileOutputStream(share)) {
            out.write(new JSONObject().put("account", "mom@icecream.example").put("password", Common.ToMd5("sweet123"))
                    .put("accountType", "email").toString().getBytes());
        }
        // The log is cleared so the wait below matches the success line of this second log-in and
        // not the one left by the first.
        ShadowLog.clear();
        userCenter.getInstance().userLogin();
        Loop.untilLogged("native", "nativeLoginSuccess");
        assertEquals("乐乐", userCenter.getBaybyName());
        assertEquals("mom@icecream.example", userCenter.getUserName());

        // the password was changed on the server since it was saved
        BackendServer.setPassword("mom@icecream.example", "newsweet1");
        userCenter.getInstance().userLogin();
        // A refused saved password shows up as an alert dialog rather than a log line, so the test
        // polls for the latest dialog instead.
        Loop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("密码已修改，是否重新登录", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog starts an activity. The main looper is idled so that start is
        // recorded before the next started activity is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(userCenterLogin.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
