/*
 * Dismisses the given dialog when it is non-null, then shows the show text as a short toast.
 */
package com.zenririo.userCenter.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

public class MyUtils {
	public static void showNetError(Dialog dialog, Activity mActivity, String code, String show) {
		if(dialog!=null){
			dialog.dismiss();			
		}
		Toast.makeText(mActivity, show, Toast.LENGTH_SHORT).show();

	}
}
