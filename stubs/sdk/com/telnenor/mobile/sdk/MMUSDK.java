/* Stand-in for the MMU ad SDK (absent here): a plain ad service with no network; attaching a slot shows a placeholder ad. */
package com.telnenor.mobile.sdk;

import android.app.Application;
import android.util.Log;

import com.telnenor.mobile.sdk.config.MmuProperties;

public class MMUSDK {
    public void init(Application application) {
        Log.i("MMUSDK", "init " + (application == null ? null : application.getPackageName()));
    }

    public void attach(MmuProperties properties) {
        Log.i("MMUSDK", "attach " + properties.getClass().getSimpleName() + " slot " + properties.slotId);
        properties.start();
    }
}
