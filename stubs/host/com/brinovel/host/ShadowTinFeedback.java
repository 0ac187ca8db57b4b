/* Stand-in for the game's native library (absent here): logs the feedback callback under tag "native". */
package com.brinovel.host;

import android.util.Log;

import com.brinovel.feedback.TinFeedback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TinFeedback.class)
public class ShadowTinFeedback {
    @Implementation
    protected static void receiveFeedback(int count) {
        Log.i("native", "receiveFeedback " + count);
    }
}
