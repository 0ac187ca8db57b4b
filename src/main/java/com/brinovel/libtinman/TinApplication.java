/*
 * Application subclass that forwards process lifecycle events to the OTT, UBP and advertising
 * setup.
 */
package com.brinovel.libtinman;

import android.content.Context;
import android.content.res.Configuration;

import com.brinovel.advertise.TinAdvertise;
import com.zenririo.common.TinBaseApplication;

/** 应用的Application：初始化支付渠道、UBP和广告 */
public class TinApplication extends TinBaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		// Payment channel, UBP and ads are set up in this order, once per process, after the base
		// application is created.
		TinOTT.onApplication(this);
		TinUBP.appInitUBP(this);
		TinAdvertise.initInApplication(this, this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so UBP receives the base context before
		// appInitUBP is called.
		TinUBP.appAttachBaseContext(this, base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		TinUBP.appOnConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		TinUBP.appOnLowMemory();
	}
}
