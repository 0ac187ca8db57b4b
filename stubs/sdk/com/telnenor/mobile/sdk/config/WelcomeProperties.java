/* Stand-in for the MMU ad SDK (absent here): a welcome (splash) slot; attaching it shows the container with a placeholder ad in a dialog for the given time. */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.telnenor.config.MMUAdInfo;
import com.telnenor.listener.MMUWelcomeListener;

public class WelcomeProperties extends MmuProperties {
    private final long showTime;
    private final MMUWelcomeListener listener;
    private int style;
    private int animations;
    private ViewGroup container;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public WelcomeProperties(Activity activity, String slotId, long requestTime, long showTime, MMUWelcomeListener listener) {
        super(activity, slotId);
        this.showTime = showTime;
        this.listener = listener;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setAnimations(int animations) {
        this.animations = animations;
    }

    public void setWelcomeContainer(ViewGroup container) {
        this.container = container;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void start() {
        listener.onRequestAdSuccess(new MMUAdInfo());
        container.addView(placeholder(Color.rgb(0, 130, 60)), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Dialog dialog = new Dialog(activity, style);
        dialog.setContentView(container, new ViewGroup.LayoutParams(width, height));
        dialog.getWindow().setWindowAnimations(animations);
        dialog.getWindow().setLayout(width, height);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onWelcomeClose();
            }
        });
        dialog.show();
        listener.onWelcomeSucceed();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, showTime);
    }
}
