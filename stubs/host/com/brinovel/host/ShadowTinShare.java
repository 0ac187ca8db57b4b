/* Stand-in for the game's native library (absent here): logs the share callbacks under tag "native". */
package com.brinovel.host;

import android.util.Log;

import com.brinovel.libtinman.TinShare;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TinShare.class)
public class ShadowTinShare {
    @Implementation
    protected static void onSuccess() {
        Log.i("native", "TinShare.onSuccess");
    }

    @Implementation
    protected static void onFailed() {
        Log.i("native", "TinShare.onFailed");
    }
}
