/* Stand-in for the game's native library (absent here): logs the resource callbacks under tag "native". */
package com.brinovel.host;

import android.util.Log;

import com.zenririo.tinmanserver.resourceService.TinResourceService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TinResourceService.class)
public class ShadowTinResourceService {
    @Implementation
    protected static void nativeOnGetResourceSuccess(String resourceId) {
        Log.i("native", "nativeOnGetResourceSuccess " + resourceId);
    }

    @Implementation
    protected static void nativeOnGetResourceFail(String resourceId) {
        Log.i("native", "nativeOnGetResourceFail " + resourceId);
    }
}
