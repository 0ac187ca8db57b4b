/* Stand-in for the game's native library (absent here): logs the user-center callbacks under tag "native". */
package com.brinovel.host;

import android.util.Log;

import com.zenririo.userCenter.userCenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(userCenter.class)
public class ShadowUserCenter {
    @Implementation
    protected static void nativeLoginSuccess() {
        Log.i("native", "nativeLoginSuccess");
    }

    @Implementation
    protected static void nativeUpdateUserInfoSuccess() {
        Log.i("native", "nativeUpdateUserInfoSuccess");
    }

    @Implementation
    protected static void nativeRegisterSuccess() {
        Log.i("native", "nativeRegisterSuccess");
    }
}
