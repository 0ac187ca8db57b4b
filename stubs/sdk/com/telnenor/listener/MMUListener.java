/* Stand-in for the MMU ad SDK (absent here): banner listener. */
package com.telnenor.listener;

import android.view.ViewGroup;

public interface MMUListener {
    void onRequestAd();
    void onReceiveAd(ViewGroup viewGroup);
    void onFailedReceiveAd();
    void onClickAd();
    boolean onCloseAd();
    void onInitFinish();
}
