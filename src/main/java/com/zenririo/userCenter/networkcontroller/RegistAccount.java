/*
 * Static controllers for account sign-up and email login: each sends an HTTP request and turns the
 * JSON "status" field of the reply into callbacks. accountExist and checkPhoneExist work in two
 * steps. A GET to url checks the account, and only a specific status (40201 or 40200) sends the
 * follow-up POST with the caller's params, so the second request never goes out when the first
 * fails. loginByEmail reports through an Android Handler rather than a TinRegImpl. Unparseable
 * replies and transport failures end in a failure callback with a null reason.
 */
package com.zenririo.userCenter.networkcontroller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;
import com.zenririo.tinmanserver.userServer.TinRegImpl;
import com.zenririo.userCenter.HttpServerState;
import com.zenririo.userCenter.userCenter;
import com.zenririo.userCenter.constant.UserCenterHandlerConstant;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistAccount {
	/**
	 * @Title: accountExist
	 * @Description: 通过邮箱或手机号注册新账号controller
	 */
	public static void accountExist(final String url, final TinRegImpl regImpl,
			final String urlRegEmail, final Map<String, String> params) {
		TinHttpClient.getInstance().get(url, new TinHttpClientInterface() {
			@Override
			public void onSuccess(String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// Status 200 from the existence check means the account is already there, so
					// the flow stops here with a fixed message and no registration POST is sent.
					if(jsonObject.getInt("status") == 200){
						regImpl.onRegFail("您的账号已存在！");
					} else if(jsonObject.getInt("status") == 40201) {
						// Only status 40201 leads to the registration POST to urlRegEmail; params
						// is sent as given, so the caller must fill it before calling
						// accountExist.
						TinHttpClient.getInstance().post(urlRegEmail, params, new TinHttpClientInterface() {
							@Override
							public void onSuccess(String responseString) {
								try {
									JSONObject jsonObject = new JSONObject(responseString);
									if(jsonObject.getInt("status") == 200){
										try {
											// Any exception from the native notification is
											// swallowed so that onRegSuccess below still runs.
											userCenter.nativeRegisterSuccess();
										} catch (Exception e) {
										}
										regImpl.onRegSuccess();
									} else {
										// A non-200 registration status is turned into text by
										// HttpServerState.getCodeName, so regImpl receives a
										// description rather than the raw number.
										String describe = HttpServerState.getCodeName(jsonObject.getInt("status"));
										regImpl.onRegFail(describe);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// A body that is not JSON or has no integer status ends as
									// onRegFail(null), the same result as a transport failure.
									regImpl.onRegFail(null);
								}
							}
							
							@Override
							public void onFailure(String responseString) {
								regImpl.onRegFail(null);
							}
						});
					} else {
						// Any status other than 200 or 40201 from the existence check also goes
						// through getCodeName, and no POST is made.
						String describe = HttpServerState.getCodeName(jsonObject.getInt("status"));
						regImpl.onRegFail(describe);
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
	/**
	 * @Title: loginByEmail
	 * @Description: 通过邮箱登录
	 */
	public static void loginByEmail(final AsyncHttpClient client, final Activity activity,
			final String url, final RequestParams params, final Handler handler){
		Log.i("text","通过邮箱登录的controller层");
		// Results go to the Handler as message codes: REGIST_BY_EMAIL_GET_ACCOUNTINFO carries the parsed JSONObject as obj,
		// and 1000 is sent with no payload for every kind of failure.
		client.post(activity, url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					if(jsonObject.getInt("status") == 200){
						Message msg = handler.obtainMessage(UserCenterHandlerConstant.REGIST_BY_EMAIL_GET_ACCOUNTINFO, jsonObject);
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1000);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				handler.sendEmptyMessage(1000);
			}
		});
	}
	/**
	 * @Title: checkPhoneExist
	 * @Description: 判断手机号是否存在
	 */
	public static void checkPhoneExist(final String url, final TinRegImpl regImpl, 
			final String urlPhoneReg, final Map<String, String> params) {
		// Same two-step shape as accountExist, but status 40200 lets the flow continue, and
		// success calls onValidateOnPhoneRegNewAccount instead of onRegSuccess.
		TinHttpClient.getInstance().get(url, new TinHttpClientInterface() {
			@Override
			public void onSuccess(String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					Log.i("text", "status"+jsonObject.getInt("status"));
					if(jsonObject.getInt("status") == 200){
						regImpl.onRegFail("您的账号已存在！");
					} else if(jsonObject.getInt("status") == 40200){
						/**********不存在此手机号，开始请求验证码*****************/
						TinHttpClient.getInstance().post(urlPhoneReg, params, new TinHttpClientInterface() {
							@Override
							public void onSuccess(String responseString) {
								try {
									JSONObject jsonObject = new JSONObject(responseString);
									Log.i("text", "status1="+(jsonObject.getInt("status")));
									if(jsonObject.getInt("status") == 200){
										regImpl.onValidateOnPhoneRegNewAccount();
									} else {
										// Every failure of the second step, whether a non-200
										// status, bad JSON or a transport error, reports this same
										// fixed message, not a code name.
										regImpl.onRegFail("获取验证码失败！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									regImpl.onRegFail("获取验证码失败！");
								}
							}
							
							@Override
							public void onFailure(String responseString) {
								regImpl.onRegFail("获取验证码失败！");
							}
						});
					} else {
						String describe = HttpServerState.getCodeName(jsonObject.getInt("status"));
						regImpl.onRegFail(describe);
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
