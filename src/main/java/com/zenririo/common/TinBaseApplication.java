/*
 * Static facade over device, package and network queries, URL launching and window changes for the
 * running app. Most calls read the static mContext, which setContext must set first. Package and
 * channel facts come through TinInfo, which reads ZenriRio.mContext instead, so both contexts must
 * be set before use. openURL routes a URL by its prefix and the channel to openapp, telPhone, an
 * app-market page or openweb, and canOpenURL checks the same prefixes ahead of time without
 * launching anything.
 */
package com.zenririo.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenririo.http.TinIflytekProxyConfig;
import com.zenririo.tinmanserver.TinServerManager;

import java.io.RandomAccessFile;

public class TinBaseApplication extends Application{
	private static Context mContext=null;
	/**
	 * Assigned only in onCreate, so getInstance returns null until the framework has created the
	 * Application.
	 */
	private static Application instance;
    public static Application getInstance() {
        return instance;
    }
    
    public void onCreate() {
        instance = this;
        super.onCreate();
    }	
	@SuppressLint("InlinedApi")
	public static void setContext(Context context)
	{
		// changedActivityOrientation, hideNavigation and showNavigation cast this value to
		// Activity, so a context that is not an Activity makes them throw ClassCastException.
		mContext=context;
	}	
	public static void changedActivityOrientation(int orientation)
	{
		// Only the values 1 and 2 are handled; any other value leaves the current orientation
		// unchanged.
		switch (orientation) {
		case 1://1 横
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case 2://2 竖
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		}
	}
	@SuppressLint({ "NewApi", "InlinedApi" })
	public static void hideNavigation() { 
		// Channels containing "_tv" keep their system bars as they are; every other channel hides
		// navigation in sticky immersive mode, so the bars reappear briefly on a swipe and then
		// hide again.
		if (channel().contains("_tv")) {
		} else {
			((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_IMMERSIVE);
		}
	} 
	@SuppressLint({ "InlinedApi", "NewApi" })
	public static void showNavigation(){ 
		((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	} 
	public static void openURL(String url) 
	{	
			Log.i("paylib","url="+url);
			// For this one channel the URL is never opened; only a line is printed.
			if(channel().equals("eebbk"))
			{ 
				System.out.println("AppMarketOutport.jump2Brand");
			}else {
				if(url.startsWith("app://")){
					openapp(url.substring(6,url.length()),mContext);				 	 
				}else if(url.startsWith("tel://")){
					telPhone(url.substring(6,url.length()),mContext);				 	 
				}else if(TinInfo.channel().equals("huawei")&&(TinInfo.bundleID().endsWith("MagicCake")
						||TinInfo.bundleID().endsWith("jojoergepaidui2")
						||TinInfo.bundleID().endsWith("MagicIcecream")
						||TinInfo.bundleID().endsWith("JoJoDance")
						||TinInfo.bundleID().endsWith("LeavesPainted")
						||TinInfo.bundleID().endsWith("JoJoPostman"))) { 
					Log.i("TinBaseLog",  "startActivity");
				        	String packagename="com.huawei.appmarket";
				        // Whether the market package is installed decides between a view intent on
				        // its details scheme and a toast. The toast is posted through
				        // runOnUiThread on ZenriRio.mContext, so it is shown on the UI thread
				        // whichever thread calls openURL.
				        if(checkApkExist(mContext,packagename)){
				        	Log.i("TinBaseLog",  packagename+" Exist!");
				        	String app_market_url="appmarket://details?id=com.brinovel.JoJoSherlock"; 
				    		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(app_market_url));
				    		mContext.startActivity(intent);
				        }else{
	            		((Activity) ZenriRio.mContext).runOnUiThread(new Runnable() {
	            				public void run() { 
				        			Log.i("TinBaseLog",  packagename+" Not Exist!");
				            		Toast.makeText(mContext,"下载华为市场即可立即下载使用哟", Toast.LENGTH_SHORT).show(); 
	            				} 
	            			});
				        }	
				}else {
					// Every other URL, http or not, goes to an ACTION_VIEW intent; if no app
					// handles it, startActivity throws ActivityNotFoundException.
					openweb(url,mContext);					
				}
			
			}
	}
	public static boolean canOpenURL(String url)
	{			
		boolean can_open=true;
			if(url.startsWith("app://")){
				can_open= checkApkExist(mContext,url.substring(6,url.length()));
			}else if(url.startsWith("http://") || url.startsWith("https://")){
				can_open= true;
			}else {
				can_open= false;
			}
		
		return can_open;
	}
	public static void installApk(String filepath){
		TinAction.install(filepath);
	}
	public static String SDCardDir()
	{
		return SDCardManger.getSDDirectory()+"/tinman/";
	}
	public static String appname()
	{
		return TinInfo.appname();
	} 
	public static String platform(){
		return "android";
	}
	public static String bundleID() {
		 return TinInfo.bundleID();
	}
	public static String version() {
		 return TinInfo.version();
	}
	public static String nativeUrl(String app_name)
	{
		return "app://"+app_name;
	}
	public static boolean downloadApp(String url)
	{
		openURL(url);
		// Returns true without waiting for or checking the result of the launch.
		return true;
	}
	public static String channel() {
		return TinInfo.channel();
	}
	public static String udid() { 
		// Channels containing this tag read a serial number from a device file; all other channels
		// use TinInfo's Wi-Fi MAC address.
		return channel().contains("youyang") ? youyangUDID() : TinInfo.udid();
	}
	public static void review()
	{
 		 
	}
	public static void vibrate() {
		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates once for 1000 ms; this needs the VIBRATE permission.
		vibrator.vibrate(1000);		
	} 	
	public static boolean isNetworkable() {
		 
		ConnectivityManager con=(ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (con != null) {
            NetworkInfo activeNetwork = con.getActiveNetworkInfo();
            // A network counts only when both checks hold: it is reported connected and its state
            // is CONNECTED. No active network gives false.
            if (activeNetwork != null && activeNetwork.isConnected()) {
                if (activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
		 
		}
	public static boolean isEnableWifi() {
		ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the CONNECTED state counts, so CONNECTING or DISCONNECTED Wi-Fi gives false.
		NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (wifi == NetworkInfo.State.CONNECTED) {
			return true;
		}
		else
			return false;
	}

	public static boolean isEnable3g() {

		// Any exception becomes false, including the null NetworkInfo that getNetworkInfo returns
		// on a device without mobile data.
		try {
			ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (mobile == NetworkInfo.State.CONNECTED) {
				return true;
			} else
				return false;
		} catch (Exception e) {
			return false;
		}
	}	
	public static String osversion()
	{
		return TinInfo.osversion();
	}
	public static String devicename()
	{
		return TinInfo.devicename();
	}
	public static boolean isPad()
	{
		return TinInfo.isPad();
	}
	public static String tinmanKey()
	{
		return TinServerManager.key();
	}
	public static String tinmanSecret()
	{
		return TinServerManager.secret();
	} 
	public static String proxy(){
		// Gives "" when no ordinary proxy IP is set; otherwise it gives "host:port" built from the
		// ordinary IP and port.
		return TinIflytekProxyConfig.getOrdinaryIP().equals("")?"":TinIflytekProxyConfig.getOrdinaryIP()+":"+TinIflytekProxyConfig.getOrdinaryPORT();
	}

 
	static void openweb(String url,Context context)
	{	
	    Uri uri = Uri.parse(url);
	    // Hands the URL to whichever app handles ACTION_VIEW for it.
	    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	static void openapp(String packageName,Context context)
	{
		PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		// A package that is not installed, or that has no launcher activity, gives a null intent,
		// and then nothing starts.
		if (intent != null)
			context.startActivity(intent);
	}
 	// 电话拨打
    static void telPhone(String num,Context context) {
 		// ACTION_CALL places the call directly instead of opening the dialer, and it needs the
 		// CALL_PHONE permission.
 		Intent phoneIntent = new Intent(
				"android.intent.action.CALL", Uri.parse("tel:" + num));
		context.startActivity(phoneIntent); 
    }
    static boolean checkApkExist(Context context, String packagename) {
        // Null and empty names are rejected before the package manager is queried.
        if (packagename == null || "".equals(packagename))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
            // data; NameNotFoundException means the package is not present.
            context.getPackageManager().getApplicationInfo(packagename,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
	private static String youyangUDID() {

		String serialNumber = "";
		 
		 
		try {
			 
			// Reads the whole file into a buffer sized by its length, decodes it with the default
			// charset and trims surrounding whitespace. Any failure is printed and leaves the
			// result as "".
			RandomAccessFile raf = new RandomAccessFile("/private/ULI/factory/snum.txt", "r" );
			byte[] buf = new byte[(int) raf.length()];
			raf.read(buf);
			raf.close();
			serialNumber = serialNumber + new String(buf).trim();
			 
		} catch (Exception e) {
			 
			e.printStackTrace();
		}
		return serialNumber;
	}
 
}
