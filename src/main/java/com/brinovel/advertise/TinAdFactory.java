package com.brinovel.advertise;

import android.app.Activity;

/** 工厂类去做广告系统选择的统一管理 */
public class TinAdFactory {
	
	/**
	 * Returns the TinAFPAdvertise singleton, made again when another activity is passed in.
	 */
	public static TinAdTarget create(Activity context,String bannerAdsenceId,String insertAdsenceId,String welcomeAdsenceId){
		return TinAFPAdvertise.getAPFInstance(context,bannerAdsenceId,insertAdsenceId,welcomeAdsenceId);
	}
	
}
