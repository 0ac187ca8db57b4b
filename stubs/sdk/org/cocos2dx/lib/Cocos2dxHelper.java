/* Stand-in for the Cocos2d-x engine (absent here): there is no GL thread, so the work runs at once. */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    /**
     * Runs the work at once on the caller's thread. Cocos2d-x queues it for the GL thread instead.
     */
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
