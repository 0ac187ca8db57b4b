/* Stand-in for the MMU ad SDK (absent here): gives the one SDK object and takes the activity ads show in. */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.util.Log;

import com.telnenor.mobile.sdk.MMUSDK;

public class MMUSDKFactory {
    private static final MMUSDK sdk = new MMUSDK();

    public static MMUSDK getMMUSDK() {
        return sdk;
    }

    public static void registerAcvitity(Class<? extends Activity> activity) {
        Log.i("MMUSDK", "activity " + (activity == null ? null : activity.getName()));
    }
}
