package com.zenririo.common.commonnetworkcontroller;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;

public class CheckUpdate {
	/**
	 * Posts ON_SUCCESS with the raw version-check body as obj, or an empty ON_FAIL message, as
	 * CheckPopAD does.
	 */
	public static void checkAppupdate(AsyncHttpClient client, final String url, final Handler handler) {
		// Any change to the messages CheckPopAD posts also changes what update checks receive.
		CheckPopAD.checkAD(client, url, handler);
	}
}
