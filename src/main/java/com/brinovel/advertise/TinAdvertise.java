/*
 * Connects the game to advertising. At startup it initialises the MMUSDK and registers the
 * launcher activity with it. At run time it turns static show and hide calls into Handler messages
 * for the TinAdTarget. setContext must run before any of these calls, because it builds both the
 * target and the Handler. The message codes are 0 show banner, 1 hide banner, 2 show interstitial,
 * 3 hide interstitial and 4 show splash.
 */
package com.brinovel.advertise;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telnenor.mobile.sdk.config.MMUSDKFactory;

import java.util.List;

public class TinAdvertise {
    /**
     * Target built by setContext; the handler forwards every queued message to it.
     */
    static TinAdTarget tinAdvertise;
    /**
     * Null until setContext runs; showSplashStatic is the only sender that tests for that.
     */
    private static Handler handler;

    public static void initInApplication(Context context,Application applicationContext){
        // Gets the launcher activity's class name, or the package name itself when no launcher
        // name contains it. If Class.forName cannot load that name, appActivity stays null and the
        // fixed book activity is registered instead.
        String mainActivityName=TinAdvertise.getCocos2dxActivity(context);
        MMUSDKFactory.getMMUSDK().init(applicationContext);
        Class<? extends Activity> appActivity=null;
        Class<? extends Activity> bookActivity=null;
        try {
            appActivity = (Class<? extends Activity>) Class.forName(mainActivityName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }

        try {
            bookActivity = (Class<? extends Activity>) Class.forName("com.brinovel.AniBook.AniBook");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }

        // Fall back to the picture-book activity when the app's own activity class is missing
        if(appActivity==null){
            Log.i("devlog", "注册绘本activity");
            MMUSDKFactory.registerAcvitity(bookActivity);
        }else{
            Log.i("devlog", "注册应用activity");
            MMUSDKFactory.registerAcvitity(appActivity); 
        } 
    }
    /**
     * Package "com.brinovel.jojoergepaidui2" is matched without its trailing "2". If no launcher
     * activity's name contains the package name, the package name is returned as the class name.
     */
    public static String getCocos2dxActivity(Context context){ 
		PackageManager packager = context.getPackageManager();
		Intent it = new Intent(Intent.ACTION_MAIN);
		it.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> ResolveInfos = packager.queryIntentActivities(it, 0);
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		String nameString = applicationInfo.packageName;
		if(nameString.equals("com.brinovel.jojoergepaidui2")){
			nameString = nameString.substring(0, nameString.length()-1);
		}
		String classname = nameString;
		// Takes the first launcher activity whose name contains the package name, trimmed as
		// above. For example, with package com.a.b, the entry com.a.b.MainActivity matches and is
		// returned.
		for(int i=0;i<ResolveInfos.size();i++){
			ComponentInfo componentInfo = ResolveInfos.get(i).activityInfo;
			String getname = componentInfo.name;
			if(getname.contains(nameString)){
				classname = getname;
				break;
			}
		}
		return classname;
	}
    
    @SuppressWarnings("static-access")
    public static void setContext(Activity context,String bannerid,String screenid,String splashid){
        Log.i("devlog","setContext");
        tinAdvertise=TinAdFactory.create(context,bannerid,screenid,splashid);
        // With no explicit Looper, the Handler binds to the calling thread's Looper, so setContext
        // must be called on a thread that has one. onGetMessage then runs on that thread.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                tinAdvertise.onGetMessage(msg);
            }
            
        };
    }
    @SuppressWarnings("static-access")
    public static void setContext(Activity context,String getAppkey){
    }
    
    /**
     * arg1 carries pos for the target to read; what 0 selects the banner-show case.
     */
    public static void showBannerStatic(int pos){
        Message msg=handler.obtainMessage();
        msg.what=0;
        msg.arg1=pos;
        handler.sendMessage(msg);
       
    }
    public static void hideBannerStatic(){
        Message msg=handler.obtainMessage();
        msg.what=1;
        handler.sendMessage(msg);
    }
    public static void showInterstitialStatic(){
        Message msg=handler.obtainMessage();
        msg.what=2;
        handler.sendMessage(msg);

    }
    public static void hideInterstitialStatic(){
        Message msg=handler.obtainMessage();
        msg.what=3;
        handler.sendMessage(msg);
    }
    
    
    public static void showSplashStatic(){
    	if (handler!=null) { 
    		Message msg=handler.obtainMessage();
    		msg.what=4;
    		handler.sendMessage(msg);
		}
    }
    /**
     * Closes the target directly rather than through the handler, so the close happens at once on
     * the caller's thread.
     */
    public static void close(){
        if(tinAdvertise!=null){
            tinAdvertise.close();
        }
    }
   

}
