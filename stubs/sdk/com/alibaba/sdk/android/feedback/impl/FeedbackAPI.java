/*
 * Stand-in for the Alibaba feedback SDK (absent here): a small feedback service kept in the process.
 * The feedback screen is a plain dialog with the conversation, oldest first, a text field and a send button;
 * opening it marks the replies read. Replies come only from reply(text), as the service's staff would answer.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.util.IWxCallback;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAPI {
    private static String appKey;
    /** The conversation, oldest first; a reply starts with REPLY. */
    private static final List<String> conversation = new ArrayList<String>();
    private static final String REPLY = "客服：";
    private static final String MINE = "我：";
    private static int unread;

    public static void initAnnoy(Application application, String key) {
        appKey = key;
        Log.i("FeedbackAPI", "initAnnoy " + key);
    }

    /** The message to show a user, or null when the feedback screen opened. */
    public static String openFeedbackActivity(Activity activity) {
        if (appKey == null) {
            return "反馈服务未初始化";
        }
        unread = 0;
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("意见反馈");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        final LinearLayout messages = new LinearLayout(activity);
        messages.setId(android.R.id.list);
        messages.setOrientation(LinearLayout.VERTICAL);
        for (String message : conversation) {
            add(messages, message);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(messages);
        layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        final EditText field = new EditText(activity);
        field.setId(android.R.id.edit);
        field.setHint("请输入您的意见");
        field.setTextColor(Color.BLACK);
        layout.addView(field);
        Button send = new Button(activity);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = field.getText().toString().trim();
                if (text.length() == 0) {
                    return;
                }
                conversation.add(MINE + text);
                add(messages, MINE + text);
                field.setText("");
            }
        });
        layout.addView(send);
        dialog.setContentView(layout);
        dialog.show();
        return null;
    }

    private static void add(LinearLayout messages, String message) {
        TextView view = new TextView(messages.getContext());
        view.setText(message);
        boolean reply = message.startsWith(REPLY);
        view.setTextColor(reply ? Color.rgb(0, 90, 160) : Color.rgb(40, 40, 40));
        view.setGravity(reply ? Gravity.LEFT : Gravity.RIGHT);
        messages.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Counts only reply() calls in this process since the screen last opened, unlike the SDK,
     * which asks its server.
     */
    public static void getFeedbackUnreadCount(Activity activity, String userNick, final IWxCallback callback) {
        final int count = unread;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(Integer.valueOf(count));
            }
        });
    }

    /** The service's side: its staff answer; the reply is unread until the screen opens. */
    public static void reply(String text) {
        conversation.add(REPLY + text);
        unread++;
    }
}
