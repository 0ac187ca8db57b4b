/*
 * A lazily created singleton that wraps one AsyncHttpClient and tags every request with device,
 * app, channel, user-token and product headers. get and post first refresh the token header. They
 * then queue the real request on the UI handler and return a TinHttpRequestHandle at once; its
 * inner handle is filled in when that runnable runs. Responses reach the caller only as text,
 * through TinHttpClientInterface. cancelHandle is also queued on the UI handler, so it runs after
 * any request posted before it.
 */
package com.zenririo.http;

import android.util.Log;

import com.zenririo.common.TinInfo;
import com.zenririo.common.ZenriRio;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenririo.tinmanserver.TinServerManager;
import com.zenririo.userCenter.userCenter;

import java.util.Map;

import org.apache.http.Header;

public class TinHttpClient {
	private AsyncHttpClient client = null;
	private static TinHttpClient httpClient = null;
	
	public static TinHttpClient getInstance(){
		if(httpClient == null){
			httpClient = new TinHttpClient();
		}
		
		return httpClient;
	}
	
	private TinHttpClient(){
		// Headers set here go with every later request from this client. Their values are read
		// once, at construction, except the token, which each call re-sets.
		client = new AsyncHttpClient();
		
		// 设备型号
		client.addHeader("TM_UserAgent_deviceModel", TinInfo.devicename());
		// 唯一标识
		client.addHeader("TM_UserAgent_deviceUniqueIdentifier",
				TinInfo.udid());
		// 操作系统
		client.addHeader("TM_UserAgent_deviceOS", "android");
		// 操作系统版本号
		client.addHeader("TM_UserAgent_deviceOSVersion",
				TinInfo.osversion());

		// 包名
		client.addHeader("TM_UserAgent_appBundleIdentifier",
				TinInfo.bundleID());
		// app版本
		client.addHeader("TM_UserAgent_appIdentityVersion",
				TinInfo.version());
		// 渠道
		client.addHeader("TM_UserAgent_appChannel",
				TinInfo.channel());
		// 用户token
		client.addHeader("TM_UserAgent_appUserAuthToken", userCenter.getInstance().getToken_());
		
		//product_key
		client.addHeader("TM_UserAgent_productKey", TinServerManager.key());
		//APP_VERSION
		client.addHeader("TM_UserAgent_productVersion",
                TinInfo.version());
		client.addHeader("TM_UserAgent_productSecretKey", TinServerManager.secret());


	}
	
	public TinHttpRequestHandle get(final String url,final TinHttpClientInterface delegate){
		
		// The token is read again on every call, so requests carry the current token instead of
		// the one seen at construction.
		client.addHeader("TM_UserAgent_appUserAuthToken", userCenter.getInstance().getToken_());

		// These logs echo most header values, but not the token or the product key and secret.
		Log.i("header", TinInfo.devicename());
	    Log.i("header", TinInfo.udid());
	    Log.i("header", "android");
		Log.i("header", TinInfo.osversion());
		Log.i("header", TinInfo.bundleID());
		Log.i("header", TinInfo.version());
		Log.i("header", TinInfo.channel());
	
		//APP_VERSION
		Log.i("header", TinInfo.version());
		

		
		// The request is started later on the UI thread; the handle returned below gets it there.
		final TinHttpRequestHandle tinHttpRequestHandle = new TinHttpRequestHandle(null);
		// The request starts later, so the returned handle's inner field stays null until this
		// runnable has run.
		ZenriRio.getUIHandler().post(new Runnable() {
			
			@Override
			public void run() {
				RequestHandle handle = client.get( url, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						
						delegate.onSuccess(responseString);
						
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						
						delegate.onFailure(responseString);

					}
				});
				// Links the live request to the handle already given to the caller, which is what
				// cancelHandle works through.
				tinHttpRequestHandle.handle = handle;
			}
		});
		
		
		return tinHttpRequestHandle;
	}
	
	/**
	 * Same deferred pattern as get: the request runs on the UI thread and the returned handle gets
	 * it there.
	 */
	public TinHttpRequestHandle post(final String url,final Map<String,String>params,final TinHttpClientInterface delegate){
		// Parameters are sent as form fields through RequestParams, and the token is refreshed
		// here as in get.
		client.addHeader("TM_UserAgent_appUserAuthToken", userCenter.getInstance().getToken_());

		final TinHttpRequestHandle tinHttpRequestHandle = new TinHttpRequestHandle(null);

		ZenriRio.getUIHandler().post(new Runnable() {
			
			@Override
			public void run() {
				RequestHandle handle = client.post(url,
						new RequestParams(params),
						new TextHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, String responseString) {
								delegate.onSuccess(responseString);
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								delegate.onFailure(responseString);
							}
						});
				tinHttpRequestHandle.handle = handle;
			}
		});
		
		
		return tinHttpRequestHandle;
	}
	
	public void cancelHandle(final TinHttpRequestHandle handle){
		// Posting this to the UI handler makes the cancel run after any request queued earlier has
		// set its inner handle. A null wrapper is ignored.
		ZenriRio.getUIHandler().post(new Runnable() {
			
			@Override
			public void run() {
				if(handle != null){
					handle.cancel();
				}
			}
		});
		
	}
}
