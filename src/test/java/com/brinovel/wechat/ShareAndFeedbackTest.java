/*
 * Checks three features the game registers at start: sharing to the WeChat timeline, saving a
 * picture to the album on external storage, and the feedback dialog with its unread-reply count.
 * Each runs after Game.start, with network, SD card and backend as that call leaves them. Results
 * are read from log lines under the WXAPI and native tags, from toasts, from the files written and
 * from the views in the dialog.
 */
package com.brinovel.wechat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.brinovel.MagicIcecream.MagicIcecream;
import com.brinovel.feedback.TinFeedback;
import com.brinovel.host.Game;
import com.brinovel.host.Loop;
import com.brinovel.libtinman.TinShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Share to the timeline, save a picture, feedback: the registrations MagicIcecream makes at each start. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndFeedbackTest {
    private Application app;

    @Before
    public void start() throws Exception {
        Game.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void shareToTheTimelineNeedsTheNetwork() throws Exception {
        // The last argument true sends to the timeline; the share completes once the answering
        // entry activity is built, and its log line then names the timeline scene and a thumbnail.
        TinShare.share("server", "快来做冰淇淋", "", true);
        Robolectric.buildActivity(TinWXEntryActivity.class, Game.wechatAnswer(TinWXEntryActivity.class)).setup();
        assertTrue(Loop.logged("WXAPI", "message \"快来做冰淇淋\" to scene " + SendMessageToWX.Req.WXSceneTimeline + " with a thumbnail of"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the share stops before reaching WeChat and only shows a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TinShare.share("server", "快来做冰淇淋", "", true);
        shadowOf(getMainLooper()).idle();
        assertEquals("该功能需要连接网络！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureIsSavedToTheAlbum() throws Exception {
        File picture = new File(app.getFilesDir(), "work.jpg");
        // Four known bytes, so the copy's length can be compared exactly.
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});
        TinShare.saveToAlbums(picture.getPath());
        shadowOf(getMainLooper()).idle();
        assertEquals("您的作品已保存到相册 ", ShadowToast.getTextOfLatestToast());
        // The copy is written to a MagicIcecream folder on external storage as share followed by
        // digits and .jpg, and the last broadcast asks the media scanner to pick it up.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "MagicIcecream").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("share\\d+\\.jpg"));
        assertEquals(4, saved[0].length());
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
    }

    @Test
    public void feedbackConversationAndTheUnreadReplies() {
        TinFeedback.showFeedback();
        Dialog screen = ShadowDialog.getLatestDialog();
        assertTrue(screen.isShowing());
        EditText field = screen.findViewById(android.R.id.edit);
        ViewGroup messages = screen.findViewById(android.R.id.list);
        // A click with an empty field adds no message.
        screen.findViewById(android.R.id.button1).performClick();
        assertEquals(0, messages.getChildCount());
        field.setText("冰淇淋能再多几种口味吗");
        screen.findViewById(android.R.id.button1).performClick();
        assertEquals("我：冰淇淋能再多几种口味吗", ((TextView) messages.getChildAt(0)).getText().toString());
        // Sending shows the text with the sender prefix and clears the field.
        assertEquals("", field.getText().toString());
        screen.dismiss();

        // reply queues an answer from the other side; checkFeedback then logs the unread count
        // under native, 1 before the conversation is reopened and 0 after, so opening it marks the
        // reply read.
        FeedbackAPI.reply("下个版本就加上草莓味");
        TinFeedback.checkFeedback();
        Loop.untilLogged("native", "receiveFeedback 1");

        TinFeedback.showFeedback();
        messages = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        assertEquals(2, messages.getChildCount());
        assertEquals("客服：下个版本就加上草莓味", ((TextView) messages.getChildAt(1)).getText().toString());
        TinFeedback.checkFeedback();
        Loop.untilLogged("native", "receiveFeedback 0");
    }
}
