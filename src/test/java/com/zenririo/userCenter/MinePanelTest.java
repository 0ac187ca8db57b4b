/*
 * Robolectric tests of the Mine panel on the main user-center screen, each run as a logged-in or
 * newly registered user. Before each test the game starts and the points rules are loaded through
 * InitForCocos2d. openMine starts the main screen through ShowUserCenter, builds it from the
 * intent that was started, keeps its controller in a field and switches to the Mine tab. Pausing
 * and resuming that controller plays leaving and coming back to the screen. Assertions read the
 * backend's recorded requests, toasts, dialogs and the user-center state.
 */
package com.zenririo.userCenter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brinovel.host.BackendServer;
import com.brinovel.host.Game;
import com.brinovel.host.Loop;
import com.brinovel.zenririo.R;
import com.zenririo.tinmanserver.userServer.TinRegImpl;
import com.zenririo.tinmanserver.userServer.TinUserService;
import com.zenririo.userCenter.utils.Common;
import com.zenririo.userCenter.utils.UICommon;
import com.zenririo.userCenter.view.VersionUserCenterMainActivity;
import com.zenririo.userCenter.view.userCenterRegisterAccountActivity;
import com.zenririo.userCenter.view.userCenterUseInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/** The Mine panel of the main user-center screen: baby info, head photo, check-in, log out. */
@RunWith(RobolectricTestRunner.class)
public class MinePanelTest {
    /**
     * Kept so a test can pause and resume the very screen it opened.
     */
    private ActivityController<VersionUserCenterMainActivity> controller;
    private VersionUserCenterMainActivity main;

    @Before
    public void start() throws Exception {
        Game.start();
        // as the game does at its start: the points rules are fetched once a process
        userCenter.InitForCocos2d();
        // Waits until the rules are set; later reward checks run after this.
        Loop.until(() -> userCenter.getInstance().getIntegrationRole() != null);
    }

    private void openMine() {
        userCenter.getInstance().ShowUserCenter();
        shadowOf(getMainLooper()).idle();
        // ShowUserCenter only starts the activity; building it from the recorded intent gives it
        // the same extras the code passed.
        controller = Robolectric.buildActivity(VersionUserCenterMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        main = controller.get();
        main.findViewById(R.id.version_img_mine).performClick();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Lets the answer to the request the server just got reach the screen. */
    private static void answered() throws InterruptedException {
        // Fixed waits let the server thread answer, each followed by idling the main looper so
        // posted callbacks run; used where nothing visible changes to poll for.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(getMainLooper()).idle();
    }

    private static void toast(String text) {
        Loop.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editAndSaveTheBabyInfo() {
        assertTrue(Game.logsIn("13800138000", "icecream1", "phone"));
        openMine();
        // The save button stays hidden until a field differs from the stored info; typing a
        // nickname shows it.
        assertEquals(View.GONE, main.findViewById(R.id.btn_ok).getVisibility());
        ((EditText) main.findViewById(R.id.edt_nickname)).setText("小美美");
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_ok).getVisibility());

        main.findViewById(R.id.edt_birthday_parent).performClick();
        Dialog birthday = ShadowDialog.getLatestDialog();
        ViewGroup wheel = birthday.findViewById(R.id.timePicker1);
        // Three wheels: year, month and day; year now minus 4, month 2, day 9 shows as that year
        // followed by -02-09, with the month and day padded to two digits.
        assertEquals(3, wheel.getChildCount());
        ((NumberPicker) wheel.getChildAt(0)).setValue(Integer.parseInt(java.time.Year.now().toString()) - 4);
        ((NumberPicker) wheel.getChildAt(1)).setValue(2);
        ((NumberPicker) wheel.getChildAt(2)).setValue(9);
        birthday.findViewById(R.id.txt_sure).performClick();
        String chosen = (Integer.parseInt(java.time.Year.now().toString()) - 4) + "-02-09";
        assertEquals(chosen, text(R.id.edt_birthday));

        main.findViewById(R.id.edt_gender_parent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_male).performClick();
        // The gender shown on screen is sent to the server as male.
        assertEquals("男", text(R.id.edt_gender));

        // leaving with the changes unsaved asks first
        main.findViewById(R.id.img_return).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否保存宝宝信息的修改?", ((TextView) ask.findViewById(R.id.txt_sure_title)).getText().toString());
        // Confirming saves through /update_baby_info, whose baby_id is b followed by the user id.
        ask.findViewById(R.id.txt_sure).performClick();
        toast("宝宝信息更新成功");
        BackendServer.Request saved = BackendServer.last("/update_baby_info");
        assertEquals("小美美", saved.param("nickname"));
        assertEquals(chosen, saved.param("birthday"));
        assertEquals("male", saved.param("gender"));
        assertEquals("b" + userCenter.getUserID(), saved.param("baby_id"));
        assertEquals("小美美", userCenter.getBaybyName());
        // After a successful save the button hides again.
        assertEquals(View.GONE, main.findViewById(R.id.btn_ok).getVisibility());

        // nothing changed: saving just closes
        main.findViewById(R.id.btn_ok).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void firstBabyIsAddedAndTheRewardsShow() {
        AtomicBoolean registered = new AtomicBoolean();
        // A new email account is registered directly, with the password hashed by Common.ToMd5, so
        // this user has no baby yet.
        TinUserService.regEmail(new TinRegImpl() {
            @Override
            public void onRegSuccess() {
                registered.set(true);
            }

            @Override
            public void onRegFail(String describe) {
            }

            @Override
            public void onValidateOnPhoneRegNewAccount() {
            }
        }, "aunt@icecream.example", Common.ToMd5("waffle1"));
        Loop.until(registered::get);
        // whoever was logged in logs out first
        userCenter.getInstance().exitLogin();
        assertTrue(Game.logsIn("aunt@icecream.example", "waffle1", "email"));
        openMine();
        ((EditText) main.findViewById(R.id.edt_nickname)).setText("朵朵");
        // With no baby yet, the save goes to /add_new_baby instead of /update_baby_info.
        main.findViewById(R.id.btn_ok).performClick();
        toast("宝宝信息更新成功");
        assertEquals("朵朵", BackendServer.last("/add_new_baby").param("nickname"));
        assertEquals("朵朵", userCenter.getBaybyName());
        // the nickname earned its points; the other fields still earn theirs
        Loop.until(() -> BackendServer.count("/update_baby_info_reward_items") > 0);
        Loop.until(() -> main.findViewById(R.id.txt_sex_jifen).getVisibility() == View.VISIBLE);
        // The gender field still shows its +10 reward, and the nickname's badge is gone.
        assertEquals("+10", text(R.id.txt_sex_jifen));
        assertEquals(View.GONE, main.findViewById(R.id.txt_name_jifen).getVisibility());
    }

    @Test
    public void headPhotoFromTheAlbumIsCroppedUploadedAndKept() {
        assertTrue(Game.logsIn("mom@icecream.example", "sweet123", "email"));
        openMine();
        main.findViewById(R.id.img_user_photo).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser's cancel button is labelled as the album option, so clicking it starts the
        // pick intent.
        assertEquals("相册", ((TextView) chooser.findViewById(R.id.txt_cancel)).getText().toString());
        chooser.findViewById(R.id.txt_cancel).performClick();

        // the album app answers with a picture, the crop app with the cropped bitmap
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image URI makes the screen start the crop intent.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A solid-colour 150 by 150 bitmap is returned in the data extra, where the crop result is
        // read from.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFFFF8800);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        toast("更新宝宝头像成功！");
        // The uploaded header URL is stored in the baby info, sent in /update_baby_info and cached
        // under the photo directory with a name made by UICommon.keyConver.
        String header = userCenter.getInstance().getUserCenterBaby_info().getHeader();
        assertTrue(header.startsWith("http://appcenter.vendor.example/rest/v1/Resource/header/"));
        assertEquals(header, BackendServer.last("/update_baby_info").param("header"));
        assertTrue(new File(userCenter.getInstance().getPhotoSaveDirectory() + UICommon.keyConver(header)).exists());
        // The photo's reward badge is hidden after the upload.
        assertEquals(View.GONE, main.findViewById(R.id.txt_photo_jifen).getVisibility());

        // With uploads failing, the same pick and crop steps end in the failure toast.
        BackendServer.fault("/upload_header", 500, "");
        main.findViewById(R.id.img_user_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", cropped));
        toast("上传头像失败");
    }

    @Test
    public void dailyCheckInOnceThenThePanelShowsTheNewPoints() throws Exception {
        assertTrue(Game.logsIn("13800138000", "icecream1", "phone"));
        openMine();
        // The check-in dialog opens on its own on the Mine panel; it is recognised by its sign
        // button.
        Loop.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign) != null);
        Dialog checkIn = ShadowDialog.getLatestDialog();
        assertEquals("0天", ((TextView) checkIn.findViewById(R.id.txt_continuous_sign_day)).getText().toString());
        assertEquals("立即签到送5积分", ((TextView) checkIn.findViewById(R.id.btn_sign)).getText().toString());
        // Points before signing; the panel is expected to show this plus 5.
        int points = userCenter.getInstance().getUserCenterCredit_info().getUser_point();

        // opening the screen again does not stack a second dialog
        int asked = BackendServer.count("/check_in_info");
        controller.pause().resume();
        // Resuming asks for check-in info again; answered then lets the reply arrive before
        // checking that no new dialog replaced this one.
        Loop.until(() -> BackendServer.count("/check_in_info") > asked);
        answered();
        assertEquals(checkIn, ShadowDialog.getLatestDialog());

        checkIn.findViewById(R.id.btn_sign).performClick();
        toast("签到成功！");
        // For example 100 points before signing show as 105, and the dialog is closed.
        Loop.until(() -> text(R.id.txt_user_point).equals(String.valueOf(points + 5)));
        assertFalse(checkIn.isShowing());

        int asked2 = BackendServer.count("/check_in_info");
        controller.pause().resume();
        // After signing, asking again does not show the dialog.
        Loop.until(() -> BackendServer.count("/check_in_info") > asked2);
        answered();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logOutFromTheMinePanel() {
        assertTrue(Game.logsIn("13800138000", "icecream1", "phone"));
        openMine();
        main.findViewById(R.id.btn_exit_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure).performClick();
        // Read at once: the logout toast comes right after confirming.
        assertEquals("您已经退出登录！", ShadowToast.getTextOfLatestToast());
        assertFalse(userCenter.isLogin());
        assertEquals("", userCenter.getToken());
        // The stored account is set to an empty string, not removed, since the read returns ""
        // instead of the null default.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("usercenterdata", Context.MODE_PRIVATE).getString("account", null));
        assertEquals("未知账号", text(R.id.txt_account));
        // The same button now offers registration.
        assertEquals("马上注册", text(R.id.btn_exit_login));

        // registering from here comes back logged in, with the baby info editable and savable
        main.findViewById(R.id.btn_exit_login).performClick();
        userCenterRegisterAccountActivity register = Game.open(userCenterRegisterAccountActivity.class);
        ((EditText) register.findViewById(R.id.edt_telephone)).setText("uncle@icecream.example");
        ((EditText) register.findViewById(R.id.edt_Passsword)).setText("sprinkle1");
        register.findViewById(R.id.btn_request_checknumber).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure).performClick();
        toast("注册成功！");
        // Resuming refreshes the panel with the new account and its empty nickname.
        controller.pause().resume();
        assertEquals("uncle@icecream.example", text(R.id.txt_account));
        assertEquals("", text(R.id.edt_nickname));
        ((EditText) main.findViewById(R.id.edt_nickname)).setText("豆豆");
        assertTrue(main.findViewById(R.id.btn_ok).isEnabled());
    }

    @Test
    public void userInfoScreenShowsTheBaby() {
        assertTrue(Game.logsIn("13800138000", "icecream1", "phone"));
        // the first time in a process the screen closes itself at once (isAutoTrans)
        userCenter.ShowUserCenterToUserInfo2();
        // Two starts: the first screen closes itself, so the second intent, read in start order,
        // gives the screen that stays open.
        userCenter.ShowUserCenterToUserInfo2();
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(userCenterUseInfoActivity.class, first).setup().get().isFinishing());
        userCenterUseInfoActivity info = Robolectric.buildActivity(userCenterUseInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertFalse(info.isFinishing());
        assertEquals(userCenter.getBaybyName(), ((EditText) info.findViewById(R.id.edt_nickname)).getText().toString());
        assertNotNull(info.findViewById(R.id.txt_user_point));
    }
}
