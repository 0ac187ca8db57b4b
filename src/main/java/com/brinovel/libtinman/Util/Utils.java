/*
 * Static helpers for package name, orientation and turning a bitmap into PNG bytes.
 */
package com.brinovel.libtinman.Util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** libtinman的公共方法 */
public class Utils {
	/** 服务器根地址，不带结尾的斜杠 */
	public static final String host = "http://www.vendor.example";

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** 横屏为"0"，竖屏为"1" */
	public static String getOrientation(Context context) {
		// Only landscape gives "0". Portrait and an undefined orientation both give "1".
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "0" : "1";
	}

	/** PNG编码；needRecycle时位图随后不可再用 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// recycle runs only after compress has finished writing the bytes, so the returned
			// array is complete.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
