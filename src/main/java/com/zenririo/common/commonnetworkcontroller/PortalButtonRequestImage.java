/*
 * Fetches a URL as text and sends the parsed JSON object to the handler, or ON_FAIL.
 */
package com.zenririo.common.commonnetworkcontroller;

import android.os.Handler;
import android.os.Message;

import com.zenririo.common.commonnetworkcontroller.canstant.CommonConstant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalButtonRequestImage {
	/**
	 * Posts ON_SUCCESS_REQUEST with the parsed JSONObject, or ON_FAIL when the request fails or
	 * the body is not JSON.
	 */
	public static void requestImage(AsyncHttpClient client, final String url, final Handler handler) {
		client.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					// The JSONObject constructor throws on a body that is not a JSON object, such
					// as an array or an HTML page, and that case becomes ON_FAIL.
					Message msg = handler.obtainMessage(CommonConstant.ON_SUCCESS_REQUEST, new JSONObject(responseString));
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(CommonConstant.ON_FAIL);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Callers cannot tell an HTTP failure from bad JSON, because both send the same
				// empty ON_FAIL.
				handler.sendEmptyMessage(CommonConstant.ON_FAIL);
			}
		});
	}
}
