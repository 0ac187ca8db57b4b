/* Stand-in for the date-wheel widget library (absent here): the screen's size in pixels. */
package com.widget.time;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {
    private final DisplayMetrics metrics = new DisplayMetrics();

    public ScreenInfo(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public int getHeight() {
        return metrics.heightPixels;
    }
}
