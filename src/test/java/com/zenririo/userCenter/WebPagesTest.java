/*
 * Covers the older main screen, the two lead screens, the two in-app web screens and the
 * JavaScript bridge their pages call. page() fetches the object registered on a WebView as
 * "TinmanBridgeAndroid" and calls one of its public methods by reflection, the way a page's script
 * would. lastUrl reads the address the view loaded last. The bridge's replies come back as
 * javascript: URLs, so lastUrl also reads those replies. Each test starts the host game stub
 * first, and the static helpers open and started build the next activity and read the next started
 * intent.
 */
package com.zenririo.userCenter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brinovel.MagicIcecream.MagicIcecream;
import static com.brinovel.host.Game.open;
import static com.brinovel.host.Game.started;

import com.brinovel.host.Game;
import com.brinovel.host.Loop;
import com.brinovel.zenririo.R;
import com.zenririo.userCenter.view.CommunityCustomWebActivity;
import com.zenririo.userCenter.view.VersionUserCenterMainActivity;
import com.zenririo.userCenter.view.customWebActivity;
import com.zenririo.userCenter.view.lead.AppRecommendForLeadActivity;
import com.zenririo.userCenter.view.lead.LastestShareActivity;
import com.zenririo.userCenter.view.lead.LeadViewController;
import com.zenririo.userCenter.view.userCenterMainActivity;
import com.zenririo.userCenter.view.userCenterRegisterAccountActivity;
import com.zenririo.userCenter.view.userCenterUseInfoActivity;
import com.zenririo.web.TinWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** The older main screen, the lead pages, the in-app pages and the JS bridge their pages call. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @Before
    public void start() throws Exception {
        Game.start();
    }

    /** Calls the page-facing bridge object as a page's script would. */
    private static void page(View web, String method, Object... args) throws Exception {
        Object bridge = shadowOf((android.webkit.WebView) web).getJavascriptInterface("TinmanBridgeAndroid");
        // Calls the first public method with the right name and number of arguments. Argument
        // types are not compared, so the values passed must already suit that method.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // The bridge class may not be public, and reflection refuses to call even a public
                // method of such a class from outside its package unless setAccessible is used.
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        // A missing method fails the test instead of passing silently.
        throw new AssertionError("no bridge method " + method);
    }

    private static String lastUrl(View web) {
        return shadowOf((android.webkit.WebView) web).getLastLoadedUrl();
    }

    @Test
    public void olderMainScreenLoggedOutAndLoggedIn() {
        // Built with no extra from the game, the older main screen shows its no-login dialog at
        // once. Its register button and the login area both lead to registration.
        Activity plain = Robolectric.buildActivity(userCenterMainActivity.class).setup().get();
        Dialog noLogin = ShadowDialog.getLatestDialog();
        assertTrue(noLogin.isShowing());
        noLogin.findViewById(R.id.btnRegister).performClick();
        assertEquals(userCenterRegisterAccountActivity.class.getName(), started().getComponent().getClassName());
        plain.findViewById(R.id.loginWarpLayer).performClick();
        assertEquals(userCenterRegisterAccountActivity.class.getName(), started().getComponent().getClassName());

        // the game's way in: the extra is read, so no log-in dialog covers the page
        userCenter.getInstance().ShowUserCenterToLoginForCocos2d();
        userCenterMainActivity toLogin = open(userCenterMainActivity.class);
        // Passes if the latest dialog is still the first one or is not showing, so no new log-in
        // dialog is covering this screen.
        assertFalse(ShadowDialog.getLatestDialog() != noLogin && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("点击登录", ((TextView) toLogin.findViewById(R.id.txt_babyname)).getText().toString());

        // Game.logsIn returns whether the log-in worked. The user-info route is then opened, and
        // that screen shows the baby's name and the points.
        assertTrue(Game.logsIn("13800138000", "icecream1", "phone"));
        userCenter.ShowUserCenterToUserInfoForCocos2d();
        userCenterMainActivity main = open(userCenterMainActivity.class);
        assertEquals("小美", ((TextView) main.findViewById(R.id.txt_babyname)).getText().toString());
        assertEquals("120", ((TextView) main.findViewById(R.id.txt_user_point)).getText().toString());
        assertTrue(lastUrl(main.findViewById(R.id.tinWebView_recommend)).startsWith("https://portal.vendor.example/marketing/page/entry"));
        // The store tab swaps which web view is visible: the store view shows and the recommend
        // view goes.
        main.findViewById(R.id.view_store).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tinWebView_store).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tinWebView_recommend).getVisibility());
        main.findViewById(R.id.loginWarpLayer).performClick();
        assertEquals(userCenterUseInfoActivity.class.getName(), started().getComponent().getClassName());
        main.findViewById(R.id.img_close).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void leadPagesShowTheirPagesAndClose() {
        // Each lead screen is started through LeadViewController and built by open, so its web
        // view can be checked.
        LeadViewController.showAppRecommendActivity();
        AppRecommendForLeadActivity recommend = open(AppRecommendForLeadActivity.class);
        assertTrue(lastUrl(recommend.findViewById(R.id.webview_lead)).startsWith("https://portal.vendor.example/marketing/page/entry"));
        recommend.findViewById(R.id.go_game).performClick();
        assertTrue(recommend.isFinishing());

        LeadViewController.showShareActivity();
        LastestShareActivity share = open(LastestShareActivity.class);
        assertEquals("http://spa.web.vendor.example/html/website/article.html", lastUrl(share.findViewById(R.id.webview_lead_share)));
        // Back closes the share page, just as the go-game button closes the recommend page.
        share.onBackPressed();
        assertTrue(share.isFinishing());
    }

    @Test
    public void inAppPagesLoadTheirUrlAndClose() {
        // The address comes in the "url" extra and is loaded unchanged, while the title shows its
        // loading text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), customWebActivity.class).putExtra("url", "http://mall.vendor.example/entry/app");
        customWebActivity custom = Robolectric.buildActivity(customWebActivity.class, intent).setup().get();
        TinWebView web = custom.findViewById(R.id.tinWebView_Customer);
        assertEquals("http://mall.vendor.example/entry/app", lastUrl(web));
        assertEquals("正在加载", ((TextView) custom.findViewById(R.id.txt_title)).getText().toString());
        custom.findViewById(R.id.img_return).performClick();
        assertTrue(custom.isFinishing());

        intent = new Intent(RuntimeEnvironment.getApplication(), CommunityCustomWebActivity.class).putExtra("url", "https://club.vendor.example/index");
        CommunityCustomWebActivity community = Robolectric.buildActivity(CommunityCustomWebActivity.class, intent).setup().get();
        android.webkit.WebView communityWeb = community.findViewById(R.id.tinWebView);
        assertEquals("https://club.vendor.example/index", lastUrl(communityWeb));
        // the page asks for a file to upload, and gets the one chosen
        android.net.Uri[][] chosen = {null};
        // The chooser is triggered as a page would trigger it. The intent started for a result is
        // then answered with a content URI, and the callback must receive that same URI.
        shadowOf(communityWeb).getWebChromeClient().onShowFileChooser(communityWeb, files -> chosen[0] = files, null);
        Intent chooser = shadowOf(community).getNextStartedActivityForResult().intent;
        shadowOf(community).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/1")));
        assertEquals("content://media/external/images/1", chosen[0][0].toString());
        community.findViewById(R.id.version_img_backgame).performClick();
        assertTrue(community.isFinishing());
    }

    @Test
    public void bridgeOpensScreensPagesAndApps() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), customWebActivity.class).putExtra("url", "http://mall.vendor.example/entry/app");
        TinWebView web = Robolectric.buildActivity(customWebActivity.class, intent).setup().get().findViewById(R.id.tinWebView_Customer);

        // Bridge arguments arrive URL-encoded and are decoded before use. For example, "%3Fid%3D3"
        // ends up as "?id=3" in the url extra of the started customWebActivity.
        page(web, "registerUC", "", "cb");
        assertEquals(userCenterRegisterAccountActivity.class.getName(), started().getComponent().getClassName());
        page(web, "openUrlInternal", "http%3A%2F%2Fmall.vendor.example%2Fentry%2Fapp%3Fid%3D3", "cb");
        Intent internal = started();
        assertEquals(customWebActivity.class.getName(), internal.getComponent().getClassName());
        assertEquals("http://mall.vendor.example/entry/app?id=3", internal.getStringExtra("url"));
        page(web, "openUrlExternal", "http%3A%2F%2Fwww.vendor.example%2F", "cb");
        // An external open uses ACTION_VIEW with the decoded address as its data.
        Intent external = started();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("http://www.vendor.example/", external.getDataString());

        page(web, "appschemes", "com.brinovel.MagicIcecream", "installed");
        // appschemes answers by loading a javascript: URL that calls fire with the callback name
        // and 'true' or 'false'. That load is posted, so the looper is idled before the reply is
        // read. The app's own package counts as installed; the absent one does not.
        shadowOf(getMainLooper()).idle();
        assertEquals("javascript:window.TinmanBridgeJS.AndroidChannel.fire('installed','true')", lastUrl(web));
        page(web, "appschemes", "com.example.absent", "installed");
        shadowOf(getMainLooper()).idle();
        assertEquals("javascript:window.TinmanBridgeJS.AndroidChannel.fire('installed','false')", lastUrl(web));
        page(web, "openApp", "com.brinovel.MagicIcecream", "cb");
        assertEquals(MagicIcecream.class.getName(), started().getComponent().getClassName());

        web.loadUrl("http://mall.vendor.example/entry/app"); // the store's page again: Robolectric takes a script for a page
        // The download argument is the encoded address and a package name joined by "{}". The
        // package name is echoed back in each progress reply.
        page(web, "downloadApp", "http%3A%2F%2Fwww.vendor.example%2Fdownload%2Ficecream_demo.apk{}com.brinovel.demo", "progress");
        // The download runs in the background, so the test polls until an activity is queued. That
        // activity is an install intent with the APK MIME type and a FileProvider URI, and the
        // file exists under the external files directory.
        Loop.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.brinovel.MagicIcecream.fileprovider", install.getData().getAuthority());
        assertTrue(new java.io.File(web.getContext().getExternalFilesDir(null), install.getData().getLastPathSegment()).exists());
        // The final progress reply, at 100, is polled for separately because it can arrive after
        // the install intent.
        Loop.until(() -> "javascript:window.TinmanBridgeJS.AndroidChannel.fire('progress','com.brinovel.demo','100')".equals(lastUrl(web)));

        // a page from elsewhere starts no download
        int asked = com.brinovel.host.BackendServer.count("/icecream_demo.apk");
        web.loadUrl("http://share.example/GameCenter/Page/wxfx");
        page(web, "downloadApp", "http%3A%2F%2Fwww.vendor.example%2Fdownload%2Ficecream_demo.apk{}com.brinovel.demo", "progress");
        Thread.sleep(500);
        assertEquals(asked, com.brinovel.host.BackendServer.count("/icecream_demo.apk"));
    }

    @Test
    public void bridgeMusicPlaysPausesAndResumes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), customWebActivity.class).putExtra("url", "http://mall.vendor.example/entry/app");
        TinWebView web = Robolectric.buildActivity(customWebActivity.class, intent).setup().get().findViewById(R.id.tinWebView_Customer);
        page(web, "playSound", "http://www.vendor.example/sound/scoop.mp3", "cb");
        // Each call flips a flag on web.playManger: playing after playSound, paused after
        // pauseMusic, and not paused after resumeMusic.
        assertTrue(field(web.playManger, "isPlay"));
        page(web, "pauseMusic", "cb");
        assertTrue(field(web.playManger, "isPause"));
        page(web, "resumeMusic", "cb");
        assertFalse(field(web.playManger, "isPause"));
    }

    /**
     * getDeclaredField looks only in the object's own class, so a flag declared in a superclass
     * would throw NoSuchFieldException.
     */
    private static boolean field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getBoolean(o);
    }

    @Test
    public void communityBridgeSharesAndChangesTheMainScreensTab() throws Exception {
        userCenter.getInstance().ShowUserCenter();
        // The main screen is opened first, so changeTab has a screen whose tab it can change.
        open(VersionUserCenterMainActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityCustomWebActivity.class).putExtra("url", "https://club.vendor.example/index");
        CommunityCustomWebActivity community = Robolectric.buildActivity(CommunityCustomWebActivity.class, intent).setup().get();
        View web = community.findViewById(R.id.tinWebView);

        // shareUrl decodes the address, puts it on the clipboard and shows the link-copied toast.
        page(web, "shareUrl", "https%3A%2F%2Fclub.vendor.example%2Ftopic%2F9");
        assertEquals("网页链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://club.vendor.example/topic/9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page(web, "openUrlInternal", "https%3A%2F%2Fclub.vendor.example%2Ftopic%2F9");
        // On the community screen, openUrlInternal opens another CommunityCustomWebActivity, where
        // the store page's bridge opened a customWebActivity.
        assertEquals(CommunityCustomWebActivity.class.getName(), started().getComponent().getClassName());

        // With the argument "1", the entry at index 2 of the main screen's static pages list must
        // be true, and the community screen finishes.
        page(web, "changeTab", "1");
        assertTrue(VersionUserCenterMainActivity.pages.get(2));
        assertTrue(community.isFinishing());
    }
}
