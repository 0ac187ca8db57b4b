/*
 * Creates an app-payment object: it picks one of two class names by type, then calls that class's
 * static getInstance(Activity, IPayConfigImp) through reflection.
 */
package com.brinovel.paylib.factory;

import android.app.Activity;
import android.util.Log;

import com.brinovel.paylib.TinBaseNativePay;
import com.brinovel.paylib.impl.IPayConfigImp;

import java.lang.reflect.Method;

public class TinNativePayFactory {

	public static TinBaseNativePay createNativePay(Activity activity, String type, IPayConfigImp imp) {
		TinBaseNativePay payInstance = null;
		Class<?>[] argClass = {Activity.class,IPayConfigImp.class};
		try {
			Class<?> mClass = null;
			if("wechat".equals(type)){
				mClass = Class.forName("com.brinovel.paylib_wechatpay.TinWechatNativePay");
			}else if("alipay".equals(type)){
				mClass = Class.forName("com.brinovel.paylib_alipay.TinAliPayNative");
			}else {
				// The general handler below catches this, so an unknown or null type returns null
				// instead of throwing.
				throw new IllegalArgumentException("confirm argument \"type\" is correct");
			}
			Method method = mClass.getMethod("getInstance", argClass);
			payInstance = (TinBaseNativePay) method.invoke(null, activity, imp);
		} catch (Exception e) {
			Log.i("paylib", "Exception="+e.toString());
		}
		return payInstance;
	}
}
