/* Stand-in for the game's native library (absent here): logs the game-param callbacks under tag "native". */
package com.brinovel.host;

import android.util.Log;

import com.zenririo.tinmanserver.appParamService.TinAppParamService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TinAppParamService.class)
public class ShadowTinAppParamService {
    @Implementation
    protected static void nativeOnGetParamsSuccess(String paramsName, String params) {
        Log.i("native", "nativeOnGetParamsSuccess " + paramsName + " " + params);
    }

    @Implementation
    protected static void nativeGetParamsFail(String paramsName, String describe) {
        Log.i("native", "nativeGetParamsFail " + paramsName + " " + describe);
    }
}
