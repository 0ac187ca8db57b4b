/*
 * Converts dip to pixels from the screen density, and shows a launch image over an activity's
 * content and later hides it. The launch image is used only before Android 7.0; from 7.0 on both
 * calls only log. Both density helpers read ZenriRio.mContext.
 */
package com.zenririo.common;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinovel.zenririo.R;

public class Common {
	private final static String TAG = "TinGameController";
	private static View launchView;

    /**
     * Scale is densityDpi / 160, truncated: at 480 dpi, 25 dip gives 75 px; at 240 dpi, 25 dip
     * gives 37 px.
     */
    public static int getPx(int dip) {
    	float density = ZenriRio.mContext.getResources().getDisplayMetrics().densityDpi;
    	double scale = density / 160.0;
    	int pix= (int)( dip * scale);
    	Log.d("test", "getPx----dip:"+dip+"--pix:"+pix+"--density:"+density);
    	Log.d("test", "temp1="+scale);
    	return pix;
    }

	public static int getDensity() {
		float density = ZenriRio.mContext.getResources().getDisplayMetrics().densityDpi;
		Log.i("test", "getDensity="+ (density / 160));
		// The cast applies to density first, then integer division: 240 dpi gives 1 and 120 dpi
		// gives 0.
		return (int) density / 160;
	}

	public static void showStartLoadingPic(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
					Log.i(TAG, "Android 7.0 设置窗体背景可解决");

				}else{
					Log.i(TAG, "showStartLoadingPic");
					LayoutInflater inflater = LayoutInflater.from(activity);
					// Kept in a static field so removeStartLoadingPic can find it; a second show
					// replaces the reference.
					launchView = inflater.inflate(R.layout.android_launch, null);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					activity.addContentView(launchView, layoutParams);
				}
			}
		});
	}

	public static void removeStartLoadingPic() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			Log.i(TAG, "Android 7.0 设置窗体背景可解决/remove");

		}else{
			Log.i(TAG, "removeStartLoadingPic");
			// Removal runs on the UI thread of ZenriRio.mContext, which must be an Activity.
			Activity activity = (Activity)ZenriRio.mContext;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(launchView != null){
						// The view is hidden, not removed, and the reference is cleared so later
						// calls do nothing.
						launchView.setVisibility(View.GONE);
						launchView = null;
					}
				}
			});
		}
	}
}
