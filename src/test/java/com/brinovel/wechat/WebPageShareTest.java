package com.brinovel.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.brinovel.MagicIcecream.MagicIcecream;
import com.brinovel.host.BackendServer;
import com.brinovel.host.Loop;
import com.brinovel.libtinman.TinShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;


/** Sharing a web page: both share classes keep the first context they get (once a process: a JVM of its own). */
@RunWith(RobolectricTestRunner.class)
public class WebPageShareTest {
    private Application app;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(MagicIcecream.class).setup();
        app = RuntimeEnvironment.getApplication();
    }

    /** WeChat answers by starting its entry activity (an alias of TinWXEntryActivity). */
    private Intent wechatAnswer() {
        Loop.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(TinWXEntryActivity.class.getName(), app.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);
        return answer;
    }

    private static boolean logged(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(i -> i.msg.startsWith(prefix));
    }

    @Test
    public void webPageShareAsksForWechatFirst() throws Exception {
        com.zenririo.common.TinShare.SetAPPID("YOUR_WECHAT_APP_ID");
        com.zenririo.common.TinShare.share("魔法冰淇淋", "http://share.example/encourage", "http://share.example/GameCenter/Page/wxfx");
        AlertDialog notInstalled = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的手机还未安装微信客户端。", shadowOf(notInstalled).getMessage().toString());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        com.zenririo.common.TinShare.share("魔法冰淇淋", "http://share.example/encourage", "http://share.example/GameCenter/Page/wxfx");
        wechatAnswer();
        assertTrue(logged("WXAPI", "message \"魔法冰淇淋\" to scene " + SendMessageToWX.Req.WXSceneSession));

        TinWeixinShare.getInstance().share(SendMessageToWX.Req.WXSceneTimeline, com.brinovel.libtinman.R.drawable.tinman_wx_share, "冰淇淋店", "http://share.example/shop");
        wechatAnswer();
        assertTrue(logged("WXAPI", "message \"冰淇淋店\" to scene " + SendMessageToWX.Req.WXSceneTimeline + " with a thumbnail of"));
    }
}
