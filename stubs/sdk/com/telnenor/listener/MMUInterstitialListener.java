/* Stand-in for the MMU ad SDK (absent here): interstitial listener. */
package com.telnenor.listener;

public interface MMUInterstitialListener {
    void onInterstitialReadyed();
    void onInterstitialFailed();
    void onInterstitialClickAd();
    void onInterstitialCloseAd(boolean isCoversionSucc);
    boolean onInterstitialClickCloseButton();
    void onShowInterstitialScreen();
    boolean onInterstitialStaleDated();
    void onInitFinish();
}
