/* Stand-in for the MMU ad SDK (absent here): an interstitial slot. */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.telnenor.listener.MMUInterstitialListener;

public class InsertProperties extends MmuProperties {
    MMUInterstitialListener listener;
    private InsertController<TextView> controller;

    public InsertProperties(Activity activity, String slotId) {
        super(activity, slotId);
    }

    public void setShowMask(boolean mask) {
    }

    public void setCanThrough(boolean through) {
    }

    public void setManualRefresh(boolean manual) {
    }

    public void setMMUInterstitialListener(MMUInterstitialListener listener) {
        this.listener = listener;
    }

    public InsertController<?> getController() {
        return controller;
    }

    @Override
    public void start() {
        controller = new InsertController<TextView>(this, placeholder(Color.rgb(160, 60, 0)));
        if (listener != null) {
            listener.onInitFinish();
        }
    }
}
