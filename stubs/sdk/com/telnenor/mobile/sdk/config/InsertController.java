/* Stand-in for the MMU ad SDK (absent here): shows the placeholder interstitial over the activity until closed or cancelled. */
package com.telnenor.mobile.sdk.config;

import android.view.View;
import android.view.ViewGroup;

public class InsertController<T extends View> {
    private final InsertProperties properties;
    private final T ad;

    InsertController(InsertProperties properties, T ad) {
        this.properties = properties;
        this.ad = ad;
    }

    public void loadAd() {
        if (properties.listener != null) {
            properties.listener.onInterstitialReadyed();
        }
    }

    public void show(boolean now) {
        if (ad.getParent() == null) {
            ViewGroup content = properties.activity.findViewById(android.R.id.content);
            content.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (properties.listener != null) {
                properties.listener.onShowInterstitialScreen();
            }
        }
    }

    public void close() {
        remove();
    }

    public void cancel() {
        remove();
    }

    private void remove() {
        if (ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
            if (properties.listener != null) {
                properties.listener.onInterstitialCloseAd(false);
            }
        }
    }
}
