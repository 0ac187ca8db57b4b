/*
 * Builds the same ad layout as a plain View, to be laid over the current activity's content
 * instead of opening an activity. getView inflates it and loads a web address, picked by screen
 * orientation, into its web view. It also wires skip to remove the top-most content child and show
 * the video view again, and draws the two corners. The inflated view is kept in a static field, so
 * showSkipButton works only after getView.
 */
package com.zenririo.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinovel.zenririo.R;
import com.zenririo.web.TinWebView;

public class AlertAdView {
	/**
	 * Last view built by getView; showSkipButton reads it, so each getView call changes its
	 * target.
	 */
	private static View view = null;
	@SuppressLint("InflateParams")
	public static View getView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.tinman_alert_ad, null);
		// Orientation comes from ZenriRio.mContext, not the passed context, and selects the
		// landscape or portrait address from getAPIURL.
		boolean isLand = ZenriRio.mContext.getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		final String weburl = ZenriRio.getAPIURL(ZenriRio.APIType.getWebAd, isLand);
		TinWebView webview =(TinWebView) view.findViewById(R.id.web) ;
		
		webview.InitSet(weburl);
		
		view.findViewById(R.id.img_skip).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The cast needs ZenriRio.mContext to be an Activity, or it throws.
				Activity activity = (Activity) ZenriRio.mContext;
				// Removes the last child of the content frame, so the ad view must be the one
				// added last for skip to remove it.
				ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView()
						.findViewById(android.R.id.content);
				//android.R.id.content是一个了FrameLayout，所以强制转型，添加两个布局是可以的
				parent.removeViewAt(parent.getChildCount()- 1);
				TinPopAD.setCocos2dxVideoViewVisibility(true);
			}
		});
		
		// 画底部的两个角
		
		Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask_corner);
		Log.d("test", "-------"+mask.getWidth()+"----"+mask.getHeight());
		
		Matrix matrix = new Matrix();
		// 270 degrees for the left corner, then 180 degrees for the right, from one mask.
		matrix.setRotate(360 - 90);
		
		ImageView cornerView = (ImageView) view.findViewById(R.id.img_left_bottom);
		Bitmap corner = Bitmap.createBitmap(mask, 0, 0, mask.getWidth(),  mask.getHeight(), matrix, true);
		cornerView.setImageDrawable(new BitmapDrawable(context.getResources(),corner ));
		
		matrix.setRotate( 180);
		cornerView = (ImageView) view.findViewById(R.id.img_right_bottom);
		corner = Bitmap.createBitmap(mask, 0, 0, mask.getWidth(),  mask.getHeight(), matrix, true);
		cornerView.setImageDrawable(new BitmapDrawable(context.getResources(),corner ));
		return view;
	}
	
	public static void showSkipButton(){
		
		// new Handler() binds to the calling thread's looper, so this must be called on a thread
		// that has one, normally the UI thread.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				view.findViewById(R.id.img_skip).setVisibility(View.VISIBLE);
			}
		}, 3000);
	}
}
