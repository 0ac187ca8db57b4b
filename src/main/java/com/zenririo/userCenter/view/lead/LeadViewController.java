/*
 * Static entry points that start either the lead recommend activity or the lead share activity
 * from the application-wide context ZenriRio.mContext, which must be set before either is called.
 */
package com.zenririo.userCenter.view.lead;

import android.content.Intent;
import android.util.Log;

import com.zenririo.common.ZenriRio;

/*
  * 用于控制跳转至引导页应用分享的界面和推广的界面
  */
public class LeadViewController {
	//推广界面的设置
	public static 
	 void showAppRecommendActivity(){
		 Log.i("lead", "showAppRecommendActivity");
		Intent intent = new Intent(ZenriRio.mContext, AppRecommendForLeadActivity.class);
		ZenriRio.mContext.startActivity(intent);
	}
	
	public static 
	void showShareActivity(){
		Log.i("lead", "showShareActivity");
		Intent intent = new Intent(ZenriRio.mContext, LastestShareActivity.class);
		ZenriRio.mContext.startActivity(intent);
	}
}
