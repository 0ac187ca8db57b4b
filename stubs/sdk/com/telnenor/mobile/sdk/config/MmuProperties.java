/* Stand-in for the MMU ad SDK (absent here): what every ad slot is set up with, and the placeholder ad it shows. */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public abstract class MmuProperties {
    public enum ACCT { VIEW }

    protected final Activity activity;
    public final String slotId;

    protected MmuProperties(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void setAcct(ACCT acct) {
    }

    /** Takes the adapter's class or an instance of it; the placeholder ads need neither. */
    public void addCustomAdapter(int type, Object adapter) {
    }

    public abstract void start();

    protected TextView placeholder(int color) {
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(color);
        ad.setMinimumHeight(100);
        ad.setMinimumWidth(320);
        return ad;
    }
}
