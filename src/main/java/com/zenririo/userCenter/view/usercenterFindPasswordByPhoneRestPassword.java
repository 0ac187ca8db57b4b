/*
 * Final step of phone recovery. The user enters a new password twice, and after local checks its
 * MD5 hash is sent to TinUserService.getResetPasswordVerifyCode, together with the account and
 * verification code carried in the intent extras. The outcome arrives through the
 * TinVerifyCodeDelegate callbacks. Success logs the user out of userCenter and opens the login
 * screen, and either failure callback passes mfindpassword to MyUtils.showNetError.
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
import com.zenririo.tinmanserver.userServer.TinUserService;
import com.zenririo.tinmanserver.userServer.TinVerifyCodeDelegate;
import com.zenririo.userCenter.SumbitServerTipDialog;
import com.zenririo.userCenter.baseActivity;
import com.zenririo.userCenter.userCenter;
import com.zenririo.userCenter.utils.Common;
import com.zenririo.userCenter.utils.MyUtils;
import com.zenririo.userCenter.utils.UICommon;

public class usercenterFindPasswordByPhoneRestPassword extends baseActivity  implements TinVerifyCodeDelegate{



	private EditText medt_newpassword;
	private EditText medt_newpasswordconfirm;
	private SumbitServerTipDialog mfindpassword;
	/**
	 * Shared userCenter instance; here it is used only to end the session after a successful
	 * reset.
	 */
	private userCenter user=userCenter.getInstance();



	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};


	/**
	 * Ends the current session through exitLogin before opening the login screen and closing this
	 * one.
	 */
	private void afterResetPwdSuccess() {
		UICommon.ToastShowInCENTER(usercenterFindPasswordByPhoneRestPassword.this, "重置密码成功！");

		user.exitLogin();

		Intent intent = new Intent(
				usercenterFindPasswordByPhoneRestPassword.this,
				userCenterLogin.class);

		startActivity(intent);
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_findpassword_phone_retpassword);


		InitView();
	}

	private void InitView() {// 初始化右按钮和中标题
		InitHead("找回密码", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Intent intent=new Intent(usercenterFindPasswordByPhoneRestPassword.this,usercenterFindPasswordByPhoneCheck.class);
                // The check screen reads "account" in onCreate, so going back must pass it again.
                intent.putExtra("account", getIntent().getStringExtra("account"));
                startActivity(intent);
				finish();
			}
		});
		medt_newpassword = (EditText) findViewById(R.id.edt_newpassword);
		medt_newpasswordconfirm = (EditText) findViewById(R.id.edt_newpasswordconfirm);
		medt_newpassword.setHintTextColor(Color.GRAY);
		medt_newpasswordconfirm.setHintTextColor(Color.GRAY);



		findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UICommon.HidenIMM(usercenterFindPasswordByPhoneRestPassword.this);

						String newpassword = medt_newpassword
								.getEditableText().toString();
						if (newpassword != null) {
							// Surrounding spaces are dropped before every check and before
							// hashing.
							newpassword = newpassword.trim();
						}
						if (newpassword == null || newpassword.length() == 0) {
							UICommon.ToastShowInCENTER(
									usercenterFindPasswordByPhoneRestPassword.this,
											"密码不能为空");
							return;
						} else {
							// Length is counted after trimming, so " abcde " (5 characters once
							// trimmed) is rejected.
							if (newpassword.length() < 6) {
								UICommon.ToastShowInCENTER(
										usercenterFindPasswordByPhoneRestPassword.this,
												"密码至少为6位！");
								return;
							} else {
								String newpasswordconfirm = medt_newpasswordconfirm
										.getEditableText().toString();
								if (newpasswordconfirm != null) {
									newpasswordconfirm = newpasswordconfirm.trim();
								}
								// 确认密码为空或与新密码不同时不提交
								if (newpasswordconfirm == null
										|| newpasswordconfirm.length() == 0
										|| !newpasswordconfirm.equals(newpassword)) {
									UICommon.ToastShowInCENTER(
											usercenterFindPasswordByPhoneRestPassword.this,
													"2次输入的密码不一致！");
									return;
								}
								// Kept in mfindpassword so the failure callbacks can pass it to
								// showNetError.
								mfindpassword = SumbitServerTipDialog
										.getInstance(usercenterFindPasswordByPhoneRestPassword.this);
								String account = getIntent().getStringExtra("account");
								String verify_code = getIntent().getStringExtra("verify_code");
								// The server receives the hash from Common.ToMd5 rather than the
								// typed text.
								String new_password = Common.ToMd5(newpassword);
								Log.i("text","重置密码的view层");
								// Results come back through onValidatePhoneVerifyCodeSuccess for
								// success, or through either failure callback.
								TinUserService.getResetPasswordVerifyCode(usercenterFindPasswordByPhoneRestPassword.this, account, verify_code, new_password);

							}

						}

					}

				});
	}

	@Override
	public void onGetRegVerifyCodeSuccess() {

	}

	@Override
	public void onGetRegVerifyCodeFailed() {
		// Shows the fallback text about a failed reset, since no server description is passed.
		MyUtils.showNetError(mfindpassword, usercenterFindPasswordByPhoneRestPassword.this, null, "密码重置失败");
	}

	@Override
	public void onValidatePhoneVerifyCodeSuccess() {
		afterResetPwdSuccess();
	}

	@Override
	public void onValidatePhoneVerifyCodeFailed(String errorCode) {
		// Passes the server's error code together with the same fallback text about a failed
		// reset.
		MyUtils.showNetError(mfindpassword, usercenterFindPasswordByPhoneRestPassword.this, errorCode, "密码重置失败");
	}
}
