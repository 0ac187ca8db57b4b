/*
 * Shows a full-screen, title-less window over the wallpaper, then closes itself about a
 * millisecond later.
 */
package com.brinovel.MagicIcecream;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class CoverActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The theme, flags and no-title feature come before super.onCreate, because
		// requestWindowFeature must be called before any content is added.
		super.onCreate(savedInstanceState);

    	// The handler uses the main thread's looper, so finish runs on the UI thread.
    	Handler finishHandler = new Handler();
    	
    	// Close the cover right after it is shown
    	finishHandler.postDelayed(new Runnable(){
    			
    		@Override
			public void run() {
				CoverActivity.this.finish();
			}
    		
    	}, 1);
	}
	
}
