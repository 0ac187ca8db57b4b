/* Stand-in for the Cocos2d-x engine (absent here): the game's script is not here, so the script handed to it is logged. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    /**
     * Only logs the script and returns 0, unlike Cocos2d-x, which evaluates it.
     */
    public static int evalString(String value) {
        Log.i("evalString", value);
        return 0;
    }
}
