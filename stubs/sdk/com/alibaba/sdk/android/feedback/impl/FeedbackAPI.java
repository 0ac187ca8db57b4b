/*
 * Stand-in for the Alibaba feedback SDK (absent here): a plain stand-in of a feedback service that can't be reached.
 * Opening the feedback screen answers with the message a user sees then; the unread count is 0.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IWxCallback;

public class FeedbackAPI {
    private static String appKey;

    public static void initAnnoy(Application application, String key) {
        appKey = key;
        Log.i("FeedbackAPI", "initAnnoy " + key);
    }

    /** The message to show a user, or null when the feedback screen opened. */
    public static String openFeedbackActivity(Activity activity) {
        return appKey == null ? "反馈服务未初始化" : "无法连接反馈服务，请稍后再试";
    }

    public static void getFeedbackUnreadCount(Activity activity, String userNick, final IWxCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(Integer.valueOf(0));
            }
        });
    }
}
