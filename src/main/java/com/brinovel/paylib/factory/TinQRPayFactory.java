/*
 * Creates a QR-code payment object the same way the app factory does. It picks one of two class
 * names by type, looks up the static getInstance(Activity, IPayConfigImp) and invokes it through
 * reflection. Each handled failure is logged, and the method then returns null.
 */
package com.brinovel.paylib.factory;

import android.app.Activity;
import android.util.Log;

import com.brinovel.paylib.TinBaseNativePay;
import com.brinovel.paylib.impl.IPayConfigImp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TinQRPayFactory {

	public static TinBaseNativePay createQRPay(Activity activity, String type, IPayConfigImp imp) {
		TinBaseNativePay payInstance = null;
		Class<?>[] argClass = {Activity.class,IPayConfigImp.class};
		try {
			Class<?> mClass = null;
			if("wechat".equals(type)){
				mClass = Class.forName("com.brinovel.paylib_wechatpay.TinWechatQRPay");
			}else if("alipay".equals(type)){
                mClass = Class.forName("com.brinovel.paylib_alipay.TinAliPayQR");
            }else {
				// Thrown inside the try block and caught by the IllegalArgumentException handler
				// below, so an unrecognized type yields null.
				throw new IllegalArgumentException("confirm argument \"type\" is correct");
			}
			Method method = mClass.getMethod("getInstance", argClass);
			// The receiver passed to invoke is null because getInstance is static; the result must
			// be a TinBaseNativePay.
			payInstance = (TinBaseNativePay) method.invoke(null, activity, imp);
		} catch (ClassNotFoundException e) {
            Log.i("paylib", "ClassNotFoundException="+e.toString());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
            Log.i("paylib", "NoSuchMethodException="+e.toString());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
            Log.i("paylib", "IllegalAccessException="+e.toString());
            e.printStackTrace();
		} catch (IllegalArgumentException e) {
            Log.i("paylib", "IllegalArgumentException="+e.toString());
            e.printStackTrace();
		} catch (InvocationTargetException e) {
            Log.i("paylib", "InvocationTargetException="+e.toString());
			e.printStackTrace();
		}
		return payInstance;
	}
}
