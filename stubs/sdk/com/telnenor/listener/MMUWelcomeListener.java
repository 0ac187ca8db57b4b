/* Stand-in for the MMU ad SDK (absent here): welcome (splash) listener. */
package com.telnenor.listener;

import com.telnenor.config.MMUAdInfo;

public interface MMUWelcomeListener {
    void onWelcomeSucceed();
    void onWelcomeRealClickAd();
    void onWelcomeClose();
    void onWelcomeError(String s);
    void onWelcomeClickAd();
    void onRequestAdSuccess(MMUAdInfo adInfo);
}
