/*
 * Keeps an app key and secret in static fields; registerApp overwrites both, and the getters
 * return null until it runs.
 */
package com.zenririo.tinmanserver;

import android.util.Log;

public class TinServerManager {
	private static String key = null;
	private static String secret = null;
	
	public static void registerApp(String key, String secret) {
		Log.i("devlog", "setApp");
		TinServerManager.key = key;
		TinServerManager.secret = secret;
	}
	
	// 获取key、密匙方法
	public static String key() {
		return key;
	}
	public static String secret() {
		return secret;
	}
}
