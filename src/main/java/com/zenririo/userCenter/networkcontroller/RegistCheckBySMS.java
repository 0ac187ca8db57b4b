/*
 * Two SMS sign-up calls, each POSTing the caller's params and reducing the reply's JSON status to
 * a callback. sendVerifyCode reports to a TinVerifyCodeDelegate and gives no reason on failure.
 * registByPhone reports to a TinRegImpl: the numeric status as text when the server refuses, and
 * null when the reply can't be parsed or the request fails.
 */
package com.zenririo.userCenter.networkcontroller;

import android.util.Log;

import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;
import com.zenririo.tinmanserver.userServer.TinRegImpl;
import com.zenririo.tinmanserver.userServer.TinVerifyCodeDelegate;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistCheckBySMS {
	
	/**
	 * @Title: sendVerifyCode
	 * @Description: 注册时第一次发送验证码和用户点击重新发送验证码的后台逻辑处理
	 */
	public static void sendVerifyCode(String urlSendRegCheckBySMS, Map<String, String> params, 
			final TinVerifyCodeDelegate delegate) {
		Log.i("han", "进入重新发送短信验证码的controller层");
		TinHttpClient.getInstance().post(urlSendRegCheckBySMS, params, new TinHttpClientInterface() {
			@Override
			public void onSuccess(String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// Only 200 counts as sent; a non-200 status, bad JSON and a transport failure
					// all call onGetRegVerifyCodeFailed, so the delegate cannot tell them apart.
					if(jsonObject.getInt("status") == 200){
						delegate.onGetRegVerifyCodeSuccess();
					} else {
						delegate.onGetRegVerifyCodeFailed();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					delegate.onGetRegVerifyCodeFailed();
				}
			}
			@Override
			public void onFailure(String responseString) {
				delegate.onGetRegVerifyCodeFailed();
			}
		});
	}
	
	/**
	 * @Title: registByPhone
	 * @Description: 手机号注册新账号controller层
	 */
	public static void registByPhone(String urlRegPhone, Map<String, String> params,
			final TinRegImpl regImpl) {
		Log.i("han", "手机号注册的controller层");
		TinHttpClient.getInstance().post(urlRegPhone, params, new TinHttpClientInterface() {
			@Override
			public void onSuccess(String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.getInt("status");
					if(code == 200){
						regImpl.onRegSuccess();
					} else {
						// The raw code is passed as a string, e.g. status 40202 arrives as
						// "40202", with no lookup through HttpServerState.
						regImpl.onRegFail(code+""); //出错则返回code给用户
					}
				} catch (JSONException e) {
					e.printStackTrace();
					regImpl.onRegFail(null);
				}
			}

			@Override
			public void onFailure(String responseString) {
				regImpl.onRegFail(null);
			}
		});
	}
	
}
