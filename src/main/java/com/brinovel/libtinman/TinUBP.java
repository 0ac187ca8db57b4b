/*
 * Relays application and activity lifecycle callbacks to static methods of one payment-library
 * class, looked up by name through reflection on each call. Every public method builds the exact
 * parameter-type array for its target and calls invokeUBPFun, which fixes the class name. When
 * that class or method is absent, the failure is printed and the call does nothing.
 */
package com.brinovel.libtinman;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** UBP： 科大讯飞支付渠道 */
public class TinUBP {
	public static void appInitUBP(Application application) {
		Log.i("lsp", "TinUBP.appInitUBP");
		Class<?>[] argsClass = new Class<?>[]{Application.class};
		invokeUBPFun("appInit",argsClass,application);
	}
	
	public static void activityInit(Context context) {
		Log.i("ahdx", "TinUBP.activity--InitUBP");
		Class<?>[] argsClass = new Class<?>[]{Context.class};
		invokeUBPFun("init",argsClass,context);
	}

	public static void appOnPause(Activity activity){
		// onPause maps to onExitPage and onResume maps to onEnterPage. The target names differ
		// from the wrapper names, so renaming either side must keep this mapping.
		Class<?>[] argsClass = new Class<?>[]{Activity.class};
		invokeUBPFun("onExitPage",argsClass,activity);
	}

	public static void appOnResume(Activity activity){
		Class<?>[] argsClass = new Class<?>[]{Activity.class};
		invokeUBPFun("onEnterPage",argsClass, activity);
	}

	public static void appOnConfigurationChanged(Configuration newConfig) {
		Class<?>[] argsClass = new Class<?>[]{Configuration.class};
		invokeUBPFun("appOnConfigurationChanged",argsClass, newConfig);
		
	}

	public static void appOnLowMemory() {
		// Uses the no-argument overload, which passes null types and null args so that a
		// zero-parameter static method is resolved.
		invokeUBPFun("appOnLowMemory");
		
	}

	public static void appAttachBaseContext(Application app, Context base) {
		// Application then Context must match the target's signature in order for getMethod to
		// find it.
		Class<?>[] argsClass = new Class<?>[]{Application.class,Context.class};
		invokeUBPFun("appAttachBaseContext",argsClass,app,base);
	}


	public static void onDestroy(Activity activity) {
		Class<?>[] argsClass = new Class<?>[]{Activity.class};
		invokeUBPFun("onDestroy",argsClass,activity);
	}

	/************************************************************************
	 * invokeUBP
	 ************************************************************************/
	
    private static void invokeUBPFun(String funname, Class<?>[] argsClass, final Object...objs) {
    	invokeStaticMethod( "com.brinovel.iflytekpaylib.IFlytekPay" , funname, argsClass, objs);
	}

	private static void invokeUBPFun(String funname) {
		invokeStaticMethod( "com.brinovel.iflytekpaylib.IFlytekPay" , funname, null, null);
	}
	private static Object invokeStaticMethod(String className, String methodName, Class<?>[] argsClass, Object[] args) {
		
		// The lookup requires a public static method with the exact types and calls it with a null
		// receiver. The five listed exceptions are printed and null is returned; other runtime
		// exceptions reach the caller.
		Object o = null;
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

		return o;
	}
}
