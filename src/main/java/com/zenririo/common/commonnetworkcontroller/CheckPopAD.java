/*
 * Fetches the URL with the shared async client and reports back through the caller's Handler: the
 * response text goes out as ON_SUCCESS, and any failure as an empty ON_FAIL message.
 */
package com.zenririo.common.commonnetworkcontroller;

import android.os.Handler;
import android.os.Message;

import com.zenririo.common.commonnetworkcontroller.canstant.CommonConstant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class CheckPopAD {
	public static void checkAD(AsyncHttpClient client,final String url,final Handler handler){
		client.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The response text travels in msg.obj, so the receiver must cast it back to
				// String.
				Message msg = handler.obtainMessage(CommonConstant.ON_SUCCESS,responseString);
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
