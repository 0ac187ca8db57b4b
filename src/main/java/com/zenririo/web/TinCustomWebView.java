/*
 * Web view variant whose Init registers a bridge object under the same name, TinmanBridgeAndroid,
 * that holds just the no-argument registerUC, which logs an access record and opens the
 * register-account screen. Because it overrides the parent's Init, this class's Init does not
 * register the parent's larger bridge object.
 */
package com.zenririo.web;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.zenririo.statistics.TinAccessLog;
import com.zenririo.userCenter.userCenterUrl;
import com.zenririo.userCenter.view.userCenterRegisterAccountActivity;

public class TinCustomWebView extends TinCommunityWebView {


	public TinCustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TinCustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TinCustomWebView(Context context) {
		super(context);
	}
	

	@Override
	public void Init() {
		addJavascriptInterface(new Object(){
			//跳转至登录注册界面
			@JavascriptInterface
			public void registerUC() {
				Log.i("uclog","secondWebview$registerUC()");
				TinAccessLog.access(userCenterUrl.getStoreUrl(), "app界面",
						"发现按钮进入", "通过网页进入用户中心");
				getContext().startActivity(
						new Intent(getContext(), userCenterRegisterAccountActivity.class
								));

			}
		},"TinmanBridgeAndroid");
	}

}
