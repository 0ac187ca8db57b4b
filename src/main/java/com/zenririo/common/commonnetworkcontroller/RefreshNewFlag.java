/*
 * Fetches a URL and reports success only when the JSON body's own "status" field equals 200.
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

public class RefreshNewFlag {
	/**
	 * Posts ON_SUCCESS with the parsed JSONObject when its status is 200, otherwise ON_FAIL.
	 */
	public static void refreshNewFlag(AsyncHttpClient client, final String url, final Handler handler) {
		client.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// This "status" is a field inside the body, not the HTTP code. A missing or
					// non-numeric value throws and falls through to ON_FAIL.
					if (jsonObject.getInt("status") == 200) {
						Message msg = handler.obtainMessage(CommonConstant.ON_SUCCESS, jsonObject);
						handler.sendMessage(msg);
						// The return stops the ON_FAIL below from also being sent after a success.
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached when the status is anything other than 200, or when the body could not
				// be parsed.
				handler.sendEmptyMessage(CommonConstant.ON_FAIL);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				handler.sendEmptyMessage(CommonConstant.ON_FAIL);
			}
		});
	}
}
