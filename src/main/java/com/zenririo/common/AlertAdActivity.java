/*
 * Shows the ad layout in a full-screen translucent activity with no title bar. Its skip control
 * closes the activity, and its two bottom corner images are built by rotating one mask bitmap.
 * onCreate also builds a new static web view through preWeb and sets the skip control visible
 * three seconds later.
 */
package com.zenririo.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.brinovel.zenririo.R;
import com.zenririo.web.TinWebView;

public class AlertAdActivity extends Activity {
	
	/**
	 * Static, so it outlives any one activity; each preWeb call replaces it, and it is not added
	 * to the layout here.
	 */
	private static TinWebView s_webview; 

	/**
	 * Builds a new web view for the given context with both scroll bars turned off, dropping the
	 * previous one.
	 */
	public static void preWeb(Context context) {

		s_webview = new TinWebView(context);
		s_webview.setVerticalScrollBarEnabled(false);
		s_webview.setHorizontalScrollBarEnabled(false);
	}
	@Override
	public  void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("test", "AlertAdActivity---onConfigurationChanged");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置窗口全透明
		this.setTheme(android.R.style.Theme_Translucent);
		// requestFeature must come before setContentView below, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		
		Log.d("test", "TinPopAD----AlertAd222");

		this.setContentView(R.layout.tinman_alert_ad);
		preWeb(this);
		findViewById(R.id.img_skip).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 画底部的两个角
		
		Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.mask_corner);
		Log.d("test", "-------"+mask.getWidth()+"----"+mask.getHeight());
		
		Matrix matrix = new Matrix();
		// 360 - 90 gives a 270 degree turn for the left-bottom corner; the same mask turned 180
		// degrees gives the right-bottom one.
		matrix.setRotate(360 - 90);
		
		ImageView cornerView = (ImageView) findViewById(R.id.img_left_bottom);
		// Returns a new rotated, filtered bitmap and leaves mask unchanged, so it can be reused
		// for the second corner.
		Bitmap corner = Bitmap.createBitmap(mask, 0, 0, mask.getWidth(),  mask.getHeight(), matrix, true);
		cornerView.setImageDrawable(new BitmapDrawable(getResources(),corner ));
		
		matrix.setRotate( 180);
		cornerView = (ImageView) findViewById(R.id.img_right_bottom);
		corner = Bitmap.createBitmap(mask, 0, 0, mask.getWidth(),  mask.getHeight(), matrix, true);
		cornerView.setImageDrawable(new BitmapDrawable(getResources(),corner ));
		
		// The Handler is made on the UI thread in onCreate, so the runnable runs there 3000 ms
		// later.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				findViewById(R.id.img_skip).setVisibility(View.VISIBLE);
			}
		}, 3000);
	
	}

}
