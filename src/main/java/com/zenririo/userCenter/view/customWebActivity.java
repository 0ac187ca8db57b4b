/*
 * Activity that loads the "url" extra into a web view and keeps a title text in sync with it.
 * InitView sets a header whose click finishes the screen, installs a title callback on the view,
 * and loads the URL. onCreate then looks up the same view again and adds a client that also copies
 * the page title into txt_title whenever a page finishes.
 */
package com.zenririo.userCenter.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brinovel.zenririo.R;
import com.zenririo.userCenter.baseActivity;
import com.zenririo.web.TinCommunityWebView;
import com.zenririo.web.TinWebView;

/**
 * 加载传入url的网页界面
 */
public class customWebActivity extends baseActivity{
	private TinCommunityWebView webView;
	private TextView tv ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_customweb);
        InitView();
        webView  = (TinCommunityWebView) findViewById(R.id.tinWebView_Customer); 
        tv = (TextView) findViewById(R.id.txt_title);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				tv.setText(view.getTitle());
			}
		});
        
    }
    
    private void InitView(){
    	InitHead("正在加载", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	TinWebView tinWebView_recommend = (TinWebView)findViewById(R.id.tinWebView_Customer);
    	// Titles passed to this callback are written into txt_title.
    	tinWebView_recommend.mISetTitle = new TinWebView.ISetTitle() {
			
			@Override
			public void setTitle(String title) {
				((TextView)customWebActivity.this.findViewById(R.id.txt_title)).setText(title);
			}
		};
    	tinWebView_recommend.InitSet(getIntent().getStringExtra("url"));
    }
}
