/*
 * POSTs a password-reset request and reports the outcome to a TinVerifyCodeDelegate.
 */
package com.zenririo.userCenter.networkcontroller;

import android.util.Log;

import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;
import com.zenririo.tinmanserver.userServer.TinVerifyCodeDelegate;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwd {
	/**
	 * @Title: resetPwd
	 * @Description: 重置密码的controller层 
	 */
	public static void resetPwd(String url, Map<String, String> params, 
			final TinVerifyCodeDelegate delegate){
		Log.i("text", "重置密码的controller层");
		TinHttpClient.getInstance().post(url, params, new TinHttpClientInterface() {
			@Override
			public void onSuccess(String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.getInt("status");
					// A parsed reply maps to the validate-code callbacks, with the status as a
					// string on failure. Unparseable replies and transport failures call
					// onGetRegVerifyCodeFailed instead, so a delegate used here must handle both
					// callback pairs for this one request.
					if(code == 200){
						delegate.onValidatePhoneVerifyCodeSuccess(); //验证手机验证码成功
					} else {
						delegate.onValidatePhoneVerifyCodeFailed(code+""); //验证手机验证码失败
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
}
