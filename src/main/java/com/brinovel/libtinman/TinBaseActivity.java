/*
 * Base activity for the game. It makes itself the current context and forwards each lifecycle
 * callback to TinOTT and TinUBP. onResume and onPause also notify the user center button.
 */
package com.brinovel.libtinman;

import android.content.Intent;
import android.os.Bundle;

import com.zenririo.common.TinBaseApplication;
import com.zenririo.common.TinmanUsercenterButton;
import com.zenririo.common.ZenriRio;

import org.cocos2dx.lib.Cocos2dxActivity;

/** 游戏主activity的父类：设置上下文，并把生命周期转给OTT、UBP和用户中心按钮 */
public class TinBaseActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both static contexts are set before any of the OTT and UBP calls below.
		ZenriRio.SetContext(this);
		TinBaseApplication.setContext(this);
		TinOTT.onMainActivityCreate(this);
		// The launching intent is passed on so OTT can decide whether to show its splash ad.
		TinOTT.OTTSplashAD(getIntent(), this);
		TinUBP.activityInit(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TinOTT.OTTonResume(this);
		TinUBP.appOnResume(this);
		TinmanUsercenterButton.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TinOTT.OTTonPause(this);
		TinUBP.appOnPause(this);
		TinmanUsercenterButton.onPause();
	}

	@Override
	protected void onDestroy() {
		// The SDKs are torn down before super.onDestroy, while the activity is still in a valid
		// state.
		TinOTT.OTTonDestroy(this);
		TinUBP.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TinOTT.OTTonActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// OTT sees the back press first, and then the default back behaviour runs anyway.
		TinOTT.OTTOnBackPressed();
		super.onBackPressed();
	}
}
