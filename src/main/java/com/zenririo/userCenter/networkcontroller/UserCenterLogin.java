/*
 * Login controllers for account/password login and for login_wx, both POSTing params and acting on
 * the JSON status. login saves the account through SaveDataController, then notifies loginImpl
 * and, when given, validateTokenImpl. login_wx fills the shared userCenter instance from the
 * reply. It keeps a progress dialog in the static field loginAlertDialog, which the success path
 * or loginFailed dismisses and resets.
 */
package com.zenririo.userCenter.networkcontroller;

import android.util.Log;

import com.zenririo.common.ZenriRio;
import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;
import com.zenririo.tinmanserver.userServer.TinLoginImpl;
import com.zenririo.userCenter.SumbitServerTipDialog;
import com.zenririo.userCenter.networkcontroller.impl.ValidateTokenImpl;
import com.zenririo.userCenter.savecontroller.SaveDataController;
import com.zenririo.userCenter.userCenter;
import com.zenririo.userCenter.utils.Common;
import com.zenririo.userCenter.constant.UserCenterHandlerConstant;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterLogin {

	/**
	 * Set when login_wx starts and reset to null once a result arrives, so a later dismissal
	 * attempt finds null and does nothing.
	 */
	private static SumbitServerTipDialog loginAlertDialog;
	/**
	 * @Title: login
	 * @Description: 登录逻辑处理
	 * @param validateTokenImpl:可为null，不为null时回调登录结果
	 */
	public static void login(String url, Map<String, String> params,
			final TinLoginImpl loginImpl, final String account_type, final String account,
			final String password, final ValidateTokenImpl validateTokenImpl){
		Log.i("text","用户登录controller层");
		TinHttpClient.getInstance().post(url, params, new TinHttpClientInterface() {
			@Override
			public void onSuccess(String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.getInt("status");
					if(code == 200){
						// Account data is saved before the callbacks run, so a listener that reads
						// saved data inside onLoginSuccess sees the new login.
						SaveDataController.getInstance().saveAccountInfo(account_type, account, password, jsonObject);
						loginImpl.onLoginSuccess();
						if(validateTokenImpl != null) validateTokenImpl.onValidateTokenSuccess("验证Token成功");
					} else {
						if(code == 40202){
							// 40202 sends SHOW_LOG to userCenter.handler and skips the token
							// failure callback; onLoginFail still runs afterwards.
							userCenter.handler.sendEmptyMessage(UserCenterHandlerConstant.SHOW_LOG);
						} else {
							if(validateTokenImpl != null) validateTokenImpl.onValidateTokenFail("登录失败");
						}
						// loginImpl receives null for every failed status, so the code itself
						// reaches no listener except as the 40202 handler message.
						loginImpl.onLoginFail(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loginImpl.onLoginFail(null);
				}
			}

			@Override
			public void onFailure(String responseString) {
				loginImpl.onLoginFail(null);
			}
		});
	}	
	
	/**
	 * @Title: login_wx
	 * @Description: 微信登录controller层
	 */
	public static void login_wx(String url, Map<String, String> params){
		Log.i("text", "微信登录controller层");
		//开始登录--显示登录中菊花提示
		loginAlertDialog = SumbitServerTipDialog.getInstance(( ZenriRio.mContext ));
		TinHttpClient.getInstance().post(url, params, new TinHttpClientInterface() {
			@Override
			public void onSuccess(String responseString) {
				int code;
				userCenter user = userCenter.getInstance();
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					code = jsonObject.getInt("status");
					if(code == 200){
						// Throws JSONException if data or user_info is missing, which sends the
						// flow to loginFailed through the catch below.
						JSONObject userinfoObject = jsonObject.getJSONObject("data").getJSONObject("user_info");
						user.setAccount(userinfoObject.getString("email"));
						// The comparison is with the text "null", which is what getString yields
						// for a JSON null, so an account without an email falls back to the phone
						// field.
						if(!user.getAccount().equals("null")){ //邮箱账号
							user.setAccount_type("email");
						} else { //手机号
							user.setAccount(userinfoObject.getString("phone"));
							user.setAccount_type("phone");
						}
						user.setPassword(Common.ToMd5("123456")); //默认密码都是123456
						// The account and password are saved before loginSuccess receives the full
						// reply.
						user.saveAccountAndPassword();
						user.loginSuccess(jsonObject);
						//登录完成--关闭登录菊花
						if (loginAlertDialog != null)
							loginAlertDialog.dismiss();
						loginAlertDialog = null;
					} else {
						loginFailed(); //登录失败
					}
				} catch (JSONException e) {
					e.printStackTrace();
					//没有登录成功--关闭登录菊花
					loginFailed(); //登录失败
				}
			}

			@Override
			public void onFailure(String responseString) {
				loginFailed(); //网络请求失败--关闭登录菊花
			}
		});
	}
	//微信登录失败执行的方法
	private static void loginFailed(){
		// The null check plus reset make repeated calls harmless once the dialog is gone.
		if(loginAlertDialog != null){
			loginAlertDialog.dismiss();
			loginAlertDialog = null;
		}
	}
}
