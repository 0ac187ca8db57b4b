/*
 * Fetches a splash-ad decision from the server and lays the ad view over the current Activity.
 * checkforCocos2d creates the Handler on the UI thread and then calls check, which resets the
 * flags and starts the request; the reply arrives as ON_SUCCESS or ON_FAIL. show, or
 * showforCocos2d, may run before or after that reply, and the shared flags decide whether AlertAd
 * runs when the reply arrives or when show is called. The ad is added one second later on top of
 * the content view, and Cocos2d-x video views are hidden.
 */
package com.zenririo.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenririo.common.commonnetworkcontroller.CommonNetWorkController;
import com.zenririo.common.commonnetworkcontroller.canstant.CommonConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class TinPopAD {

	private static Handler handler;

	private static boolean isShowAd = false;

	private static boolean isLoadAdOver = false;

	private static boolean isCanShow = false;

	private static boolean isInThreeSecond = true;
	
	private static View alertAdView = null;
	/**
	 * 给cocos2dx用的检查接口
	 */
	public static void checkforCocos2d() {
		Log.d("test", "TinPopAD----checkforCocos2d");
		ZenriRio.getUIHandler().post(new Runnable() {
			public void run() {
				// Created inside the UI-thread runnable so that the Handler binds to the main
				// looper and showAlertAd runs on that thread.
				handler = new Handler() {
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case CommonConstant.ON_SUCCESS:
							String json = (String) msg.obj;
							showAlertAd(json);
							break;

						case CommonConstant.ON_FAIL:
							isShowAd = false;
							isLoadAdOver = true;
							break;
						}
					}
				};
				check();
			}
		});
	}
	/**
	 * 根据服务器返回的结果：判断是否显示闪屏广告
	 * @param json
	 */
	private static void showAlertAd(String json) {
		JSONObject dataJsonObject;
		try {
			isLoadAdOver = true;//表示请求广告完成
			JSONObject jsonObject = new JSONObject(json);
			// getString turns a numeric 200 into "200", so both string and number statuses match;
			// only a has_ad value of 1 enables the ad.
			if (jsonObject != null && jsonObject.has("status")) {
				if (jsonObject.getString("status").equals("200")
						&& jsonObject.has("data")) {
					dataJsonObject = jsonObject
							.getJSONObject("data");

					if (dataJsonObject.has("has_ad")) {
						isShowAd = (dataJsonObject.getInt("has_ad") == 1);

						// 如果需要显示闪屏广告：就去申请闪屏广告，并且加载闪屏广告
						if (isShowAd) {
							// 使用activity调用构造函数
							Activity mainActivity = (Activity) ZenriRio.mContext;
							alertAdView = AlertAdView.getView(mainActivity);

							// 如果在3秒以内调用了show函数：直接将闪屏广告展示出来
							if (isCanShow && isInThreeSecond) {
								AlertAd(); 
							} 
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 检查是否需要展示闪屏广告
	 */
	public static void check() {
		// Resetting also clears isCanShow, so a show call made before check is forgotten.
		Log.d("test", "TinPopAD----check");
		//初始化成员变量
		isShowAd = false;
		isLoadAdOver = false;
		isCanShow = false;
		isInThreeSecond = true;
		
		// 判断屏幕是横屏还是竖屏
		boolean isLandscape = (ZenriRio.mContext.getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		// Passes the current handler, which is null unless checkforCocos2d has created it first.
		CommonNetWorkController.getInstance().checkAd(isLandscape, handler);

	}

	/**
	 * 显示或隐藏cocos2dx的视频播放器
	 * 
	 * @param flag
	 */
	protected static void setCocos2dxVideoViewVisibility(boolean flag) {
		ViewGroup rootView = (ViewGroup) ((Activity) ZenriRio.mContext)
				.getWindow().getDecorView()
				.findViewById(android.R.id.content);

		// get the cocos2dx root layout's child at 0
		ViewGroup layout = (ViewGroup) rootView.getChildAt(0);

		// Only the direct children of the content view's first child are scanned.
		for (int i = 0; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);
			try {
				Class clazz = Class.forName("org.cocos2dx.lib.Cocos2dxVideoView");
				if (clazz != null) {
					// Requires an exact class match, so subclasses of the video view stay visible;
					// if the class is not present, nothing changes.
					if (view.getClass() == clazz) {
						view.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
					}
				}
			} catch (ClassNotFoundException e) {

			}
		}
	}

	/**
	 * 展示闪屏广告：延时1秒
	 */
	private static void AlertAd() {

		ZenriRio.getUIHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ViewGroup rootView = (ViewGroup) ((Activity) ZenriRio.mContext)
						.getWindow().getDecorView()
						.findViewById(android.R.id.content);
		
				// 设置窗口大小为全屏
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)rootView.getLayoutParams();
				// The content view's own layout params are cast to LinearLayout.LayoutParams and
				// reused for the ad, with width and height forced to fill the parent.
				lp.width = LinearLayout.LayoutParams.FILL_PARENT;
				lp.height = LinearLayout.LayoutParams.FILL_PARENT;
				alertAdView.setLayoutParams(lp);
				
				//此句代码会让跳过按钮显示出来
				AlertAdView.showSkipButton();
				
				rootView.addView(alertAdView);
				alertAdView.bringToFront();

				// 隐藏掉cocos2dx的视频播放器
				setCocos2dxVideoViewVisibility(false);
			}
		}, 1000);
		
	}

	/**
	 * 给cocos2dx用的显示接口
	 */
	public static void showforCocos2d() {
		Log.d("test", "TinPopAD----showforCocos2d");
		ZenriRio.getUIHandler().post(new Runnable() {
			public void run() {
				show();
			}
		});
	}
	
	/**
	 * 展示广告的接口
	 */
	public static void show() {
		isCanShow = true;
		// If the reply is already in, the ad shows now; after ON_FAIL, isShowAd is false and
		// nothing happens.
		if (isLoadAdOver) {//判断请求广告是否完成
			if (isShowAd) {//如果显示
				// 展示闪屏广告
				AlertAd();
			}
		} else {//没有请求完成

			// Otherwise showAlertAd decides later, and it shows the ad only while this 3000 ms
			// timer has not yet fired.
			ZenriRio.getUIHandler().postDelayed(new Runnable() {

				public void run() {
					isInThreeSecond = false;
				}
			}, 3000);
		}
	}
}
