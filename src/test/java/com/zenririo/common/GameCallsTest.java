/*
 * Tests the static calls the game's script makes on the running MagicIcecream activity: the house
 * ad, the portal icon, the back key and exit dialog, the device facade of TinBaseApplication and
 * the APK download. Each test starts the game with Game.start and holds the activity's content
 * view, whose child count is how added overlays are found. Timed behaviour is driven with idleFor,
 * which advances the main looper's clock, and network work is awaited with Loop; the back-key test
 * sleeps real time, so its two-second window is measured on the wall clock.
 */
package com.zenririo.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brinovel.MagicIcecream.MagicIcecream;
import com.brinovel.host.BackendServer;
import com.brinovel.host.Game;
import com.brinovel.host.Loop;
import com.brinovel.zenririo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The static calls the game's script makes on the main activity. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    private MagicIcecream game;
    /**
     * The activity's content view, where the ad and portal button are added as children.
     */
    private ViewGroup content;

    @Before
    public void start() throws Exception {
        game = Game.start();
        content = game.findViewById(android.R.id.content);
    }

    /**
     * Advances the main looper's virtual clock, running any delayed tasks that fall due.
     */
    private static void idleFor(int millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void houseAdShowsOverTheGameUntilSkipped() {
        // Logging in first gives the auth token the ad URL must carry.
        assertTrue(Game.logsIn("13800138000", "icecream1", "phone"));
        String token = com.zenririo.userCenter.userCenter.getInstance().getUserCenterUser_info().getAuth_token();
        int before = content.getChildCount();
        TinPopAD.checkforCocos2d();
        TinPopAD.showforCocos2d();
        // The log line under tag test marks that the check has answered; the show call made before
        // it still puts up the ad one second later.
        Loop.untilLogged("test", "-------");
        idleFor(1000);
        assertEquals(before + 1, content.getChildCount());
        View ad = content.getChildAt(content.getChildCount() - 1);
        // The page URL carries the auth token in its query, while no line under the test tag may
        // contain it.
        String url = shadowOf((android.webkit.WebView) ad.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(url.startsWith("https://www.vendor.example/Rest/AdApiV2/showad?") && url.contains("auth_token=" + token));
        assertFalse(ShadowLog.getLogsForTag("test").stream().anyMatch(item -> item.msg.contains(token)));
        // The skip button stays hidden at first and appears after three more seconds of looper
        // time; clicking it removes the whole ad view.
        assertEquals(View.GONE, ad.findViewById(R.id.img_skip).getVisibility());
        idleFor(3000);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.img_skip).getVisibility());
        ad.findViewById(R.id.img_skip).performClick();
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void houseAdShownAfterTheAnswerOrNotAtAll() {
        int before = content.getChildCount();
        TinPopAD.checkforCocos2d();
        Loop.untilLogged("test", "-------");
        TinPopAD.showforCocos2d();
        idleFor(1000);
        assertEquals(before + 1, content.getChildCount());
        // Removes the ad directly so the later counts start from the same base.
        content.removeViewAt(before);

        BackendServer.fault("/ad_get_are_there", 200, "{\"status\":200,\"data\":{\"has_ad\":0}}");
        // The count taken before lets the wait end on this check's request rather than an earlier
        // one.
        int asked = BackendServer.count("/ad_get_are_there");
        TinPopAD.checkforCocos2d();
        Loop.until(() -> BackendServer.count("/ad_get_are_there") > asked);
        TinPopAD.showforCocos2d();
        idleFor(4000);
        assertEquals(before, content.getChildCount());

        BackendServer.stop();
        try {
            TinPopAD.checkforCocos2d();
            TinPopAD.showforCocos2d();
            idleFor(4000);
            assertEquals(before, content.getChildCount());
        } finally {
            try {
                BackendServer.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private File icon() {
        String url = "http://ad.vendor.example/MutuallyPushApiV3/icon/portal_icon.png";
        return new File(Environment.getExternalStorageDirectory(), "com.brinovel.MagicIcecream/" + url.replace('/', '&').replace(':', '&'));
    }

    @Test
    public void portalIconIsDownloadedOnceShownTopRightAndHidden() throws Exception {
        icon().delete();
        int before = content.getChildCount();
        TinPortalButton.showInView();
        // The button is added after the icon is downloaded, and uses it as its background.
        Loop.until(() -> content.getChildCount() > before);
        Button portal = (Button) content.getChildAt(before);
        assertNotNull(portal.getBackground());
        assertTrue(icon().length() > 0);
        int asked = BackendServer.count("/get_settings");

        // A second showInView adds no button and sends no further /get_settings request.
        TinPortalButton.showInView();
        idleFor(500);
        assertEquals(before + 1, content.getChildCount());
        assertEquals(asked, BackendServer.count("/get_settings"));
        // hide and showInView toggle the visibility of the same button synchronously.
        TinPortalButton.hide();
        assertEquals(View.GONE, portal.getVisibility());
        TinPortalButton.showInView();
        assertEquals(View.VISIBLE, portal.getVisibility());
    }

    @Test
    public void backKeyToastsThenFinishesWithinTwoSeconds() throws Exception {
        // Sleeping past two seconds puts the first press outside any earlier window, so it only
        // toasts.
        Thread.sleep(2100);
        TinReturnKey.execute();
        shadowOf(getMainLooper()).idle();
        assertEquals("再按一次返回键退出应用程序", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
        // After another 2.1 s the earlier press has expired, so this press toasts again; the press
        // right after it finishes the activity.
        Thread.sleep(2100);
        TinReturnKey.execute();
        shadowOf(getMainLooper()).idle();
        assertFalse(game.isFinishing());
        TinReturnKey.execute();
        shadowOf(getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitDialogCancelsOrFinishes() {
        // Cancel dismisses the dialog without finishing; a second call shows the same dialog
        // again, and sure finishes the activity.
        TinReturnKey.DialogToExit();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您确定要退出MagicIcecream?", ((TextView) dialog.findViewById(R.id.txt_sure_title)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.txt_cancel)).getText().toString());
        dialog.findViewById(R.id.txt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        TinReturnKey.DialogToExit();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txt_sure).performClick();
        assertTrue(game.isFinishing());

        // the game's activity is made again: the dialog is made on it
        MagicIcecream again = Robolectric.buildActivity(MagicIcecream.class).setup().get();
        // Once a new activity has been built, the call makes a new dialog, and confirming finishes
        // the new activity.
        TinReturnKey.DialogToExit();
        android.app.Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next != dialog && next.isShowing());
        next.findViewById(R.id.txt_sure).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void deviceFacadeAnswersTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        TinBaseApplication.openURL("app://com.brinovel.MagicIcecream");
        assertEquals(MagicIcecream.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TinBaseApplication.openURL("app://com.example.absent");
        TinAction.openURL("com.example.absent");
        assertNull(shadowOf(app).getNextStartedActivity());
        TinBaseApplication.openURL("tel://10086");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:10086", call.getDataString());
        // The store link toasts while the market package is absent and, once it is installed,
        // opens an appmarket details page for com.brinovel.JoJoSherlock.
        TinBaseApplication.openURL("http://mall.vendor.example/entry/app");
        shadowOf(getMainLooper()).idle();
        assertEquals("下载华为市场即可立即下载使用哟", ShadowToast.getTextOfLatestToast());
        PackageInfo market = new PackageInfo();
        market.packageName = "com.huawei.appmarket";
        shadowOf(app.getPackageManager()).installPackage(market);
        TinBaseApplication.openURL("http://mall.vendor.example/entry/app");
        assertEquals("appmarket://details?id=com.brinovel.JoJoSherlock", shadowOf(app).getNextStartedActivity().getDataString());

        assertTrue(TinBaseApplication.canOpenURL("app://com.brinovel.MagicIcecream"));
        assertFalse(TinBaseApplication.canOpenURL("app://com.example.absent"));
        assertTrue(TinBaseApplication.canOpenURL("http://www.vendor.example/"));
        assertTrue(TinBaseApplication.canOpenURL("https://www.vendor.example/"));
        assertFalse(TinBaseApplication.canOpenURL("ftp://www.vendor.example/"));
        assertFalse(TinBaseApplication.canOpenURL("ftp://"));

        // 1 asks for landscape and 2 for portrait.
        TinBaseApplication.changedActivityOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        TinBaseApplication.changedActivityOrientation(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        // hideNavigation sets the hide-navigation flag among the UI flags; showNavigation resets
        // them to SYSTEM_UI_FLAG_VISIBLE, which is 0.
        TinBaseApplication.hideNavigation();
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        TinBaseApplication.showNavigation();
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, game.getWindow().getDecorView().getSystemUiVisibility());
        TinBaseApplication.vibrate();
        assertEquals(1000, shadowOf((android.os.Vibrator) app.getSystemService(android.content.Context.VIBRATOR_SERVICE)).getMilliseconds());

        assertTrue(TinBaseApplication.isNetworkable());
        assertEquals("MagicIcecream", TinBaseApplication.appname());
        assertEquals("com.brinovel.MagicIcecream", TinBaseApplication.bundleID());
        assertEquals("1.0", TinBaseApplication.version());
        assertEquals("huawei", TinBaseApplication.channel());
        assertEquals("android", TinBaseApplication.platform());
        assertEquals("app://jojo", TinBaseApplication.nativeUrl("jojo"));
        assertEquals("", TinBaseApplication.proxy());
        assertEquals("YOUR_TINMAN_PRODUCT_KEY", TinBaseApplication.tinmanKey());
        assertEquals("YOUR_TINMAN_PRODUCT_SECRET", TinBaseApplication.tinmanSecret());
        assertTrue(TinBaseApplication.SDCardDir().endsWith("/tinman/"));
        // getPx scales by the display density, allowing a difference of 1: 10 at density 2 gives
        // 20.
        assertEquals(Math.round(10 * game.getResources().getDisplayMetrics().density), Common.getPx(10), 1);

        // Debug mode sends the ad check to the beta host; the finally block restores the official
        // environment so later calls use it.
        ZenriRio.enableDebugForCocos2d();
        shadowOf(getMainLooper()).idle();
        try {
            int asked = BackendServer.count("/ad_get_are_there");
            TinPopAD.checkforCocos2d();
            Loop.until(() -> BackendServer.count("/ad_get_are_there") > asked);
            assertEquals("beta.vendor.example", BackendServer.last("/ad_get_are_there").host);
        } finally {
            ZenriRio.setAPIEnvironment(ZenriRio.APIEnvironment.official);
        }
    }

    @Test
    public void apkIsDownloadedThenInstalled() throws Exception {
        long[] atInstall = {-1};
        // Records the downloaded file's size at the moment the installer is started, to show the
        // download was whole before installing began.
        ZenriRio.mContext = new android.content.ContextWrapper(game) {
            @Override
            public void startActivity(Intent intent) {
                atInstall[0] = new File(getExternalFilesDir(null), intent.getData().getLastPathSegment()).length();
                super.startActivity(intent);
            }
        };
        TinAction.downloadApp("http://www.vendor.example/download/icecream_demo.apk");
        Application app = RuntimeEnvironment.getApplication();
        Loop.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer reads the app's own copy, whole, through the file provider
        assertEquals("com.brinovel.MagicIcecream.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The provider's SIZE column and the size recorded at install time must both equal the
        // served file's size.
        long served = new File(BackendServer.DATA, "download/icecream_demo.apk").length();
        try (android.database.Cursor file = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(served, file.getLong(file.getColumnIndexOrThrow(android.provider.OpenableColumns.SIZE)));
        }
        assertEquals(served, atInstall[0]);
        File apk = new File(game.getExternalFilesDir(null), install.getData().getLastPathSegment());

        // installApk with the copy's path starts the same content URI exactly once.
        TinBaseApplication.installApk(apk.getPath());
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
