/* Stand-in for the MMU ad SDK (absent here): a banner slot; attaching it puts a placeholder ad in the container. */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnenor.listener.MMUListener;

public class BannerProperties extends MmuProperties {
    private final ViewGroup container;
    private MMUListener listener;
    private BannerController<TextView> controller;

    public BannerProperties(Activity activity, String slotId, ViewGroup container) {
        super(activity, slotId);
        this.container = container;
    }

    public void setStretch(boolean stretch) {
    }

    public void setManualRefresh(boolean manual) {
    }

    public void setMMUListener(MMUListener listener) {
        this.listener = listener;
    }

    public BannerController<?> getController() {
        return controller;
    }

    @Override
    public void start() {
        TextView ad = placeholder(Color.rgb(0, 90, 160));
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        controller = new BannerController<TextView>(ad);
        if (listener != null) {
            listener.onInitFinish();
            listener.onRequestAd();
            listener.onReceiveAd(container);
        }
    }
}
