/*
 * Declares three no-argument callbacks for screen and user-presence events; implementers supply
 * all handling.
 */
package org.cocos2dx.lib;

public interface ScreenStateListener {
    public void onUserPresent();
    public void onScreenOn();
    public void onScreenOff();
}
