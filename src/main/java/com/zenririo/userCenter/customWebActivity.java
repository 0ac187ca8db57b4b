/*
 * Shows a web page whose address comes from the launching intent's "url" extra. The header starts
 * with a loading caption, and the web view's title callback replaces it with each reported page
 * title. The return button finishes the activity.
 */
package com.zenririo.userCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinovel.zenririo.R;
import com.zenririo.web.TinWebView;

public class customWebActivity extends baseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_customweb);
        // Runs after setContentView, because InitView looks up the header and the web view.
        InitView();
    }

    /**
     * 初始化界面
     */
    private void InitView() {
        // 初始化头部
        InitHead("正在加载", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        TinWebView tinWebView_recommend = (TinWebView) findViewById(R.id.tinWebView_Customer);
        // Hooked up before InitSet receives the URL, so it is in place from the first load.
        tinWebView_recommend.mISetTitle = new TinWebView.ISetTitle() {
            @Override
            public void setTitle(String title) {
                ((TextView) findViewById(R.id.txt_title)).setText(title);
            }
        };
        // If the extra is missing, null is passed here.
        tinWebView_recommend.InitSet(getIntent().getStringExtra("url"));
    }
}
