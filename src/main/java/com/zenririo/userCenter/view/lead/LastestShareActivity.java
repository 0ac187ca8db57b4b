/*
 * Full-screen portrait page that loads the lead share URL into a TinCommunityWebView and finishes
 * when either of two views is tapped or Back is pressed.
 */
package com.zenririo.userCenter.view.lead;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.brinovel.zenririo.R;
import com.zenririo.userCenter.userCenterUrl;
import com.zenririo.web.TinCommunityWebView;

/*
  * 引导页跳转至此APP活动分享页面
  */
public class LastestShareActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature is requested before setContentView, as Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_lastest_share_activity);
		TinCommunityWebView webview = (TinCommunityWebView) findViewById(R.id.webview_lead_share);
		webview.InitSet(userCenterUrl.getLeadShareUrl());
		// Both views share one onClick, so either of them closes the page.
		findViewById(R.id.touch_share).setOnClickListener(this);
		findViewById(R.id.go_game_share).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	};
}
