/*
 * Base activity that locks the screen to portrait, removes the title bar and keeps the soft
 * keyboard hidden. InitHead then fills a shared header with a title and a return-button handler.
 */
package com.zenririo.userCenter;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brinovel.zenririo.R;
import com.zenririo.userCenter.view.VersionBaseActivity;

public class baseActivity extends VersionBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Window features must be requested before any content view is set, so subclasses call
        // super.onCreate before setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens;
        // ALWAYS_HIDDEN keeps the keyboard closed when the screen appears.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    // 初始化头部
    protected void InitHead(String txt, View.OnClickListener onClickListener) {
        ((TextView) findViewById(R.id.txt_title)).setText(txt);
        // Needs txt_title and img_return in the current layout, so call it after setContentView.
        findViewById(R.id.img_return).setOnClickListener(onClickListener);
    }

}
