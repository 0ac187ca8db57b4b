/*
 * Chooses a TV-channel payment class from a channel name and gets its instance through a
 * no-argument static getInstance called by reflection.
 */
package com.brinovel.paylib.factory;

import android.util.Log;

import com.brinovel.paylib.TinThirdPartyPay;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TinTVPayFactory {

	public static void createTVPay(){
	}

	// 各个电视渠道获取pay实例
	public static TinThirdPartyPay getTVPayInstance(String channel) {
		TinThirdPartyPay tinTVPay = null;
		Class<?> mClass = null;
		try {
			// channel must be non-null. Matching is by substring in the listed order, so the first
			// marker the channel contains decides the class. A channel containing both the first
			// and the fifth marker gets the first class.
			if(channel.contains("letv")){
				mClass = Class.forName("com.brinovel.paylib_tv_letv.TinTVPayLetv");
			} else if(channel.contains("znds")){
				mClass = Class.forName("com.brinovel.paylib_tv_dangbei.TinTVDangbeiPay");
			} else if(channel.contains("alitv")){
				mClass = Class.forName("com.brinovel.paylib_tv_alitv.TinTVPayAlitv");
			} else if(channel.contains("huantv")){
				mClass = Class.forName("com.brinovel.paylib_tv_huanwang.TinTVPayHuan");
			} else if(channel.contains("shafatv")){
				mClass = Class.forName("com.brinovel.paylib_tv_shafa.TinTVPayShafa");
			} else if(channel.contains("xiaomitv")){
				mClass = Class.forName("com.brinovel.paylib_tv_xiaomi.TinTVPayXiaomi");
			} else if(channel.contains("huawei")){
				mClass = Class.forName("com.brinovel.huanweilib.TinHuaweiPay");
			}
			// getInstance takes no arguments here, unlike the app and QR factories, which pass an
			// Activity and a config object.
			Method method = mClass.getMethod("getInstance");
			tinTVPay = (TinThirdPartyPay) method.invoke(null);
		} catch (ClassNotFoundException e) {
			Log.i("paylib", "ClassNotFoundException"+e.toString());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.i("paylib", "NoSuchMethodException"+e.toString());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.i("paylib", "IllegalAccessException"+e.toString());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.i("paylib", "IllegalArgumentException"+e.toString());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.i("paylib", "InvocationTargetException"+e.toString());
			e.printStackTrace();
		}
		// Null after any handled reflection failure, so callers need to check the result.
		return tinTVPay;
	}

}
