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
	private static View layout_2;

    public static int getPx(int dip) {
    	float density = ZenriRio.mContext.getResources().getDisplayMetrics().densityDpi;
    	double temp1 = density / 160.0;
    	int pix= (int)( dip * temp1);
    	Log.d("test", "getPx----dip:"+dip+"--pix:"+pix+"--density:"+density);
    	Log.d("test", "temp1="+temp1);
    	return pix;
    }

	public static int getDensity() {
		float density = ZenriRio.mContext.getResources().getDisplayMetrics().densityDpi;
		Log.i("test", "getDensity="+ (density / 160));
		return (int) density / 160;
	}

	public static void showStartLoadingPic(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if(Build.VERSION.SDK_INT >= 24){
					Log.i(TAG, "Android 7.0 设置窗体背景可解决");

				}else{
					Log.i(TAG, "showStartLoadingPic");
					LayoutInflater inflater = LayoutInflater.from(activity);
					layout_2 = inflater.inflate(R.layout.android_launch, null);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					activity.addContentView(layout_2, layoutParams);
				}
			}
		});
	}

	public static void removeStartLoadingPic() {
		if(Build.VERSION.SDK_INT >= 24){
			Log.i(TAG, "Android 7.0 设置窗体背景可解决/remove");

		}else{
			Log.i(TAG, "removeStartLoadingPic");
			Activity activity = (Activity)ZenriRio.mContext;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(layout_2 != null){
						layout_2.setVisibility(View.GONE);
						layout_2 = null;
					}
				}
			});
		}
	}
}
