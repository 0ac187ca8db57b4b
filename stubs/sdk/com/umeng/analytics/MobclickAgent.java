/* Stand-in for the Umeng analytics SDK (absent here): events are logged. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    /**
     * Only logs the event id, unlike Umeng, which records and uploads it.
     */
    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", eventId);
    }
}
