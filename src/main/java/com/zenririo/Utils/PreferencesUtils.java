/*
 * Reads and writes strings in the app's "tinman_preferences" file.
 */
package com.zenririo.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 应用的默认SharedPreferences读写 */
public class PreferencesUtils {
	private static final String NAME = "tinman_preferences";

	/** 没有保存时返回null */
	public static String getString(Context context, String key) {
		// A key that was never saved returns null.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	public static boolean putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
}
