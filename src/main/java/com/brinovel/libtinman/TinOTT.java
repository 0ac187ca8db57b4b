/*
 * Forwards app and activity lifecycle events, four payment credential strings and a splash-ad
 * request to static methods of separate payment-library classes, looked up by name through
 * reflection at call time. Each public entry point logs, builds the parameter-type array that must
 * match the target's signature exactly, and hands off to one of three private helpers that choose
 * the target class. All three helpers end in invokeStaticMethod. Because lookup happens on every
 * call and failures are only printed, the app runs unchanged when a library class is not packaged:
 * the calls just do nothing.
 */
package com.brinovel.libtinman;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** OTT类 */
public class TinOTT {
	/**
	 * Resolved with Class.forName on every call, so it must match the packaged class name exactly;
	 * otherwise each call that uses it prints a ClassNotFoundException and does nothing.
	 */
	private static final String payContextClassName = "com.brinovel.paylib.TinPayContext";
	private static final String TAG = "OTT";
	/** OTT - onApplication */
	public static void onApplication(Application application) {
		Log.i(TAG, "OTT--->onApplication");
		Class<?>[] argsClass = new Class<?>[]{Application.class};
		invokeParamsfulFun("onApplicationCreate",argsClass,application);
	}
	/** OTT - onMainActivityCreate */
	public static void onMainActivityCreate(Activity activity) {
		Log.i(TAG, "OTT--->onMainActivityCreate");
		Class<?>[] argsClass = new Class<?>[]{Activity.class};
		invokeParamsfulFun("onMainActivityCreate",argsClass,activity);
	}
	/** OTT - registHuaweiParams */
	public static void registHuaweiParams(String merchantId, String applicationId, String rsaPublicKey, String rsaPrivateKey) {
		Log.i(TAG, "OTT--->registHuaweiParams");
		// The four String types must match the target's parameter list in count and order, since
		// getMethod matches exact types and a differing signature yields NoSuchMethodException.
		Class<?>[] argsClass = new Class<?>[]{String.class, String.class, String.class, String.class};
		invokeParamsfulFun("registHuaweiParams",argsClass,merchantId, applicationId, rsaPublicKey, rsaPrivateKey);
	}
	/** OTT - onActivityResult */
	public static void OTTonActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "OTT--->OTTonActivityResult");
		// Primitive int.class is needed here: the varargs box requestCode and resultCode to
		// Integer, and Method.invoke unboxes them back for an (int, int, Intent) signature.
		Class<?>[] argsClass = new Class<?>[]{int.class,int.class,Intent.class};
		invokeParamsfulFun("onActivityResult",argsClass,requestCode,resultCode,data);
	}
	/** OTT - onDestroy */
	public static void OTTonDestroy(Activity activity) {
		Log.i(TAG, "OTT--->OTTonDestroy");
		Class<?>[] argsClass = new Class<?>[]{Activity.class};
		invokeParamsfulFun("onDestroy",argsClass,activity);
	}
	/** OTT - splashAD */
	public static void OTTSplashAD(Intent intent , Activity activity) {
		Log.i(TAG, "OTT--->OTTSplashAD");
		Class<?>[] argsClass = new Class<?>[]{Intent.class, Activity.class};
		// Unlike the other entry points, this one targets a separate ad class rather than
		// payContextClassName.
		invokeParamsfulFunForAD("splashAD",argsClass,intent,activity);
	}
	public static void OTTOnBackPressed() {
		Log.i(TAG, "OTT--->OTTOnBackPressed");
		invokeNoParamsFun("onBackPressed");
	}
	public static void OTTonResume(Activity activity) {
		Log.i(TAG, "OTT--->OTTonResume");
		Class<?>[] argsClass = new Class<?>[]{Activity.class};
		invokeParamsfulFun("onResume",argsClass, activity);
		
	}
	public static void OTTonPause(Activity activity) {
		Log.i(TAG, "OTT--->OTTonPause");
		Class<?>[] argsClass = new Class<?>[]{Activity.class};
		invokeParamsfulFun("onPause",argsClass, activity);
	}
	
	/************************************************************************
	 * invokeStatic
	 ************************************************************************/
	
	private static void invokeNoParamsFun(String funname) {
		Log.i(TAG, "OTT--->invokeNoParamsFun");
		// getMethod and invoke treat null types and null args as empty arrays, so this resolves
		// and calls a zero-argument static method.
		TinOTT.invokeStaticMethod(payContextClassName, funname, null, null);
	}
    private static void invokeParamsfulFunForAD(String funname, Class<?>[] argsClass, final Object...objs) {
    	Log.i(TAG, "OTT--->invokeParamsfulFunForAD");
		TinOTT.invokeStaticMethod( "com.brinovel.paylib_tv_dangbei.TinTVDangbeiPay" , funname, argsClass, objs);
	}
	private static void invokeParamsfulFun(String funname, Class<?>[] argsClass, final Object...objs) {
		Log.i(TAG, "OTT--->invokeParamsfulFun");
		TinOTT.invokeStaticMethod(payContextClassName, funname, argsClass, objs);
	}	
	private static Object invokeStaticMethod(String className, String methodName, Class<?>[] argsClass, Object[] args) {
		Log.i(TAG, "OTT--->invokeStaticMethod");
		Object o = null;
		// getMethod finds only public methods, and the null receiver works only for static ones.
		// Only the five listed exceptions are caught and printed. Any other runtime exception,
		// such as a NullPointerException from an instance method called with a null receiver,
		// propagates to the caller.
		try {
			Class<?> ownerClass = Class.forName(className);
			Method method = ownerClass.getMethod(methodName, argsClass);
			o = method.invoke(null, args);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// Null both when the target returns nothing and after any caught failure; the callers in
		// this class ignore it.
		return o;
	}
}
