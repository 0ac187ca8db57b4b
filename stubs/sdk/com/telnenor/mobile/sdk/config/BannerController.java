/* Stand-in for the MMU ad SDK (absent here): shows or closes the placeholder banner. */
package com.telnenor.mobile.sdk.config;

import android.view.View;

public class BannerController<T extends View> {
    private final T ad;

    BannerController(T ad) {
        this.ad = ad;
    }

    public void show() {
        ad.setVisibility(View.VISIBLE);
    }

    public void close() {
        ad.setVisibility(View.GONE);
    }
}
