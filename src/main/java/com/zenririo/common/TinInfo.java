/*
 * Reads app and device facts: label, package name, version name and code, channel meta-data, TV
 * detection, a MAC-based id, OS release, model and screen size class. Every package query goes
 * through ZenriRio.mContext, which must be set before any call. isTV builds on channel(), and
 * these results feed TinBaseApplication's static facade.
 */
package com.zenririo.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

/**
 * Package and device queries against ZenriRio.mContext; each getter logs exceptions and
 * returns its initial value instead of throwing.
 */
public class TinInfo {
	public TinInfo() {
	}
	public static String appname()
	{ 
		// Stays null when the lookup fails, whereas bundleID, version, developVersion and channel
		// fall back to "".
		String appName = null ; 
        try   
        {  
            PackageManager packageManager = ZenriRio.mContext.getPackageManager() ;  
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo( ZenriRio.mContext.getPackageName(), PackageManager.GET_META_DATA);  
            appName = packageManager.getApplicationLabel(applicationInfo).toString() ;  
        }  
        catch (Exception e)  
        {  
            e.printStackTrace();  
        } 
        return appName;
	}
	public static String bundleID() {
		String pkgName="";
		try{
			PackageManager packageManager = ZenriRio.mContext.getPackageManager() ;  
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo( ZenriRio.mContext.getPackageName(), PackageManager.GET_META_DATA);
            pkgName = applicationInfo.packageName ;  
		}catch(Exception e){
			e.printStackTrace();
		}
		return pkgName;
	}
	public static String version() {
		 
		String version="";
		try {
			PackageInfo packInfo = ZenriRio.mContext.getPackageManager().getPackageInfo(ZenriRio.mContext.getPackageName(),0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	public static String developVersion() {
 		String DevelopVersion="";
		try {
			PackageInfo packInfo = ZenriRio.mContext.getPackageManager().getPackageInfo(ZenriRio.mContext.getPackageName(),0);
			// The integer versionCode is turned into a decimal string, so code 42 gives "42".
			DevelopVersion = String.valueOf(packInfo.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return DevelopVersion;
	}
	public static String nativeUrl() {
		
		return null;
	}
	/**渠道*/
	public static String channel() {
		String channelName="";
		try{
		ApplicationInfo info = ZenriRio.mContext.getPackageManager().getApplicationInfo(ZenriRio.mContext.getPackageName(), PackageManager.GET_META_DATA);
		// When there is no meta-data bundle, the resulting exception is caught and the value stays
		// ""; a bundle without the key gives null, which isTV guards against.
		channelName =  info.metaData.getString("UMENG_CHANNEL");			
		}catch(Exception e){
			e.printStackTrace();
		}
		return channelName;
	}
	public static boolean isTV()
	{
		boolean is_tv=false;
		String str_channel=channel();
		if (str_channel != null) { 
			// Matching is case-sensitive: "TV" and "tv" match but "Tv" does not. The three box
			// names are checked as plain substrings.
			if (str_channel.contains("TV") || str_channel.contains("tv")) {
				is_tv= true;
			} else if (str_channel.contains("guangdian")
					|| str_channel.contains("chuangweibox")
					|| str_channel.contains("dianxinBox")) {
				is_tv= true;
			}
		}
		return is_tv;
	}
	public static String udid() {
		String id="";
		try{
			WifiManager wifi = (WifiManager) ZenriRio.mContext.getSystemService(android.content.Context.WIFI_SERVICE);
		    WifiInfo info = wifi.getConnectionInfo();
		    // Failures here are swallowed without printing, which leaves the id as "".
		    id= info.getMacAddress();		
		}catch(Exception e){			
		}
		return id;
	}
	public static String osversion() {
		return Build.VERSION.RELEASE;
	}
	public static String devicename() {
		String devicesName=Build.MODEL;
		// Spaces are removed, so a model named "AB 12" becomes "AB12".
		devicesName=devicesName.replace(" ", "");
		 
		Log.i("ZenriRio","devicename="+devicesName);
		return devicesName;
	}
	public static boolean isPad() {
		// Compares the masked size bits, so both LARGE and XLARGE screen layouts count as a pad.
		return (ZenriRio.mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
