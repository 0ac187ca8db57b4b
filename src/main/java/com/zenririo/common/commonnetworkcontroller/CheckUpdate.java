package com.zenririo.common.commonnetworkcontroller;

import android.os.Handler;
import android.os.Message;

import com.zenririo.common.commonnetworkcontroller.canstant.CommonConstant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class CheckUpdate {
	/**
	 * Posts ON_SUCCESS with the raw version-check body as obj, or an empty ON_FAIL message.
	 */
	public static void checkAppupdate(AsyncHttpClient client, final String url, final Handler handler) {
		client.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Message msg = handler.obtainMessage(CommonConstant.ON_SUCCESS, responseString);
				handler.sendMessage(msg);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				handler.sendEmptyMessage(CommonConstant.ON_FAIL);
			}
		});
	}
}
