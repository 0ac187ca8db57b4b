/* Stand-in for the MMU ad SDK (absent here): its log. */
package com.telnenor.mobile.sdk.config.system;

import android.util.Log;

public class MMLog {
    public static void i(String msg) {
        Log.i("MMLog", msg);
    }
}
