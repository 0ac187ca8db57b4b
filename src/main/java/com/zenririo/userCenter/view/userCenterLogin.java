/*
 * Login screen that checks an account (phone or email) and password, then calls TinUserService
 * with this activity as the TinLoginImpl listener. On success it sends the auth token and bundle
 * ID to the main screen's web view through a JavaScript bridge call, sets index 3 of pages, shows
 * a toast, dismisses the progress dialog and finishes. It then clicks the community screen's close
 * image if that screen exists. On failure it dismisses the dialog and shows a not-registered
 * toast.
 */
package com.zenririo.userCenter.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.brinovel.zenririo.R;
import com.zenririo.common.TinInfo;
import com.zenririo.common.ZenriRio;
import com.zenririo.tinmanserver.userServer.TinLoginImpl;
import com.zenririo.tinmanserver.userServer.TinUserService;
import com.zenririo.userCenter.SumbitServerTipDialog;
import com.zenririo.userCenter.baseActivity;
import com.zenririo.userCenter.userCenter;
import com.zenririo.userCenter.utils.Common;
import com.zenririo.userCenter.utils.MyUtils;
import com.zenririo.userCenter.utils.UICommon;
import com.zenririo.userCenter.utils.UM_Envent_Key;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录模块
 */
public class userCenterLogin extends baseActivity implements TinLoginImpl{
	private EditText medt_telephone;
	private EditText medt_Passsword;
	/**
	 * Assigned in login and dismissed in both callbacks; it stays null until login is first
	 * called.
	 */
	SumbitServerTipDialog loginAlertDialog;
 
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	
	/**
	 * Assumes login has already assigned loginAlertDialog.
	 */
	private void afterLoginSuccess(){
		UICommon.ToastShowInCENTER(this, "登录成功！");
		loginAlertDialog.dismiss();
		finish();
		Log.d("UserCenter", "userCenterLogin.this. finish();");
	}
	
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_user_login);
			 Log.d("UserCenter", "userCenterLogin$onCreate();");
		InitView();
	}
	
	private void InitView() {
		// The header button opens registration and finishes this screen.
		InitHead("铁皮人通行证", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(userCenterLogin.this,userCenterRegisterAccountActivity.class));
				finish();
			}
		});
		medt_telephone = (EditText) findViewById(R.id.edt_telephone);
		// Prefills the account field with the stored account, so a returning user only types the
		// password.
		if(userCenter.getInstance().getAccount() != null){
			medt_telephone.setText(userCenter.getInstance().getAccount());
			
		}
		medt_Passsword = (EditText) findViewById(R.id.edt_Passsword);

		medt_telephone.setHint("输入手机号 或 邮箱");
		medt_telephone.setHintTextColor(Color.GRAY);
		medt_Passsword.setHint("输入至少六位的密码");
		medt_Passsword.setHintTextColor(Color.GRAY);

		findViewById(R.id.btn_forget).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext,
						UM_Envent_Key.UM_Event_ClickOP.UserForgetPass);
				startActivity(new Intent(userCenterLogin.this,
						usercenterFindPassword.class));
				finish();
			}
		});

		findViewById(R.id.btn_login).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Checks run in order: empty account, then format through is_Phone and
						// then IsEmail, then a blank password or one under 6 trimmed characters.
						// Each failure shows a centered toast and stops.
						UICommon.HidenIMM(userCenterLogin.this);
						String mAccount = medt_telephone.getEditableText()
								.toString();
						if (mAccount.length() == 0) {
							UICommon.ToastShowInCENTER(userCenterLogin.this,
									"手机号或邮箱不能为空");
						} else {
							// 0为错误格式
							// 1为电话号码格式
							// 2为邮箱格式
							int mType = 0;
							if (Common.is_Phone(mAccount)) {
								mType = 1;
							} else if (Common.IsEmail(mAccount)) {
								mType = 2;
							}
							if (mType == 0) {
								// An all-digit string that failed the phone check is reported as a
								// bad phone number; anything else is reported as a bad email.
								if (Common.isNumeric(mAccount)) {
									UICommon.ToastShowInCENTER(
											userCenterLogin.this,
											"手机号格式不正确");
								} else {
									UICommon.ToastShowInCENTER(
											userCenterLogin.this,
											"邮箱格式不正确");
								}
							} else {
								String mPassword = medt_Passsword
										.getEditableText().toString();
								if (mPassword == null
										|| mPassword.trim().length() == 0) {
									UICommon.ToastShowInCENTER(
											userCenterLogin.this, "密码不能为空");
								} else if (mPassword.trim().length() < 6) {
									UICommon.ToastShowInCENTER(
											userCenterLogin.this, "请输入至少6位的密码！");
								} else {
										// An email format sends "email" as the account type; a
										// phone number sends "phone".
										if (mType == 2) {
											login("email");
										} else {
											login("phone");
										}

								}
							}
						}
					}
				});
	}
	
	private void login(String account_type){
		loginAlertDialog = SumbitServerTipDialog.getInstance(this);		
		// Account and password are trimmed first, and the password is passed through Common.ToMd5
		// before sending.
		String account = medt_telephone.getEditableText().toString().trim();
		String password = Common.ToMd5(medt_Passsword.getEditableText().toString().trim());
		Log.i("text", "用户登录view层");
		// The result arrives through onLoginSuccess or onLoginFail on this activity.
		TinUserService.logInWithUserName(this, account,password, account_type, null);
	}

	@Override
	public void onLoginFail(String describe) {
		// describe goes into the code argument; the toast always shows the fixed not-registered
		// message.
		MyUtils.showNetError(loginAlertDialog, this,describe, "手机号码尚未注册或邮箱尚未注册");
	}

	
	@SuppressLint( "NewApi" )
	@Override
	public void onLoginSuccess() {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			// Relies on userCenter already holding user info with an auth token at this point.
			jsonObject.put("token", userCenter.getInstance().getUserCenterUser_info().getAuth_token().trim());
			jsonObject.put("package", TinInfo.bundleID());
			Log.i("UserCenter","调用js");
			if(VersionUserCenterMainActivity.getWebView() != null)
			VersionUserCenterMainActivity.getWebView().loadUrl(String.format("javascript:tinmanBridge.call('%s', '%s')", "loginData", jsonObject.toString()));
			if (!VersionUserCenterMainActivity.pages.isEmpty())
			VersionUserCenterMainActivity.pages.set(3, true);
			
			// After this screen finishes, the community screen is closed too if it was created,
			// running its unregister and finish steps.
			afterLoginSuccess();
			if(CommunityCustomWebActivity.imgClose != null)
			CommunityCustomWebActivity.imgClose.callOnClick();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
