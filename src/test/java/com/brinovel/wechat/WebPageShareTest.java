/*
 * Shares a web page through com.zenririo.common.TinShare and TinWeixinShare, checking the
 * not-installed alert, the session share once a WeChat package is present, and a timeline share
 * with a thumbnail. Game.wechatAnswer only checks that the started intent resolves to
 * TinWXEntryActivity; the activity is not built, and the logged message under WXAPI is asserted
 * afterwards.
 */
package com.brinovel.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.brinovel.host.Game;
import com.brinovel.host.Loop;
import com.brinovel.libtinman.TinShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/** Sharing a web page: both share classes keep the first context they get (once a process: a JVM of its own). */
@RunWith(RobolectricTestRunner.class)
public class WebPageShareTest {
    private Application app;

    @Before
    public void start() throws Exception {
        Game.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void webPageShareAsksForWechatFirst() throws Exception {
        // With no package named com.tencent.mm installed, the share shows only this alert.
        com.zenririo.common.TinShare.SetAPPID("YOUR_WECHAT_APP_ID");
        com.zenririo.common.TinShare.share("魔法冰淇淋", "http://share.example/encourage", "http://share.example/GameCenter/Page/wxfx");
        AlertDialog notInstalled = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的手机还未安装微信客户端。", shadowOf(notInstalled).getMessage().toString());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package with that name in the shadow package manager is enough for the same
        // call to go on to WeChat.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        com.zenririo.common.TinShare.share("魔法冰淇淋", "http://share.example/encourage", "http://share.example/GameCenter/Page/wxfx");
        Game.wechatAnswer(TinWXEntryActivity.class);
        assertTrue(Loop.logged("WXAPI", "message \"魔法冰淇淋\" to scene " + SendMessageToWX.Req.WXSceneSession));

        // The scene argument picks timeline instead of session, and the drawable is sent as the
        // thumbnail.
        TinWeixinShare.getInstance().share(SendMessageToWX.Req.WXSceneTimeline, com.brinovel.libtinman.R.drawable.tinman_wx_share, "冰淇淋店", "http://share.example/shop");
        Game.wechatAnswer(TinWXEntryActivity.class);
        assertTrue(Loop.logged("WXAPI", "message \"冰淇淋店\" to scene " + SendMessageToWX.Req.WXSceneTimeline + " with a thumbnail of"));
    }
}
