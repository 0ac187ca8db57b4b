/*
 * Full-screen portrait page, opened from the lead flow, that loads the lead recommendation URL
 * into a TinCommunityWebView and closes when either of two views is tapped or Back is pressed.
 */
package com.zenririo.userCenter.view.lead;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.brinovel.zenririo.R;
import com.zenririo.userCenter.userCenterUrl;
import com.zenririo.web.TinCommunityWebView;

//引导页面跳转出来的应用推荐页面
public class AppRecommendForLeadActivity extends Activity implements OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window feature, theme and orientation are all set before setContentView, because Android
		// expects the title feature to be requested before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.apprecommendforlead);

		TinCommunityWebView webview = (TinCommunityWebView) findViewById(R.id.webview_lead);
		webview.InitSet(userCenterUrl.getLeadRecommendUrl());
		// Both views use this activity's onClick, which ignores which one was tapped and just
		// finishes the page.
		findViewById(R.id.touch).setOnClickListener(this);
		findViewById(R.id.go_game).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Log.i("lead","onClick");
		finish();
	}
	

	@Override
	public void onBackPressed() {
		Log.i("lead","onBackPressed");
		finish();
	};

}
