/*
 * First step of password recovery. It reads the account the user typed, classifies it as a phone
 * number or an email address, and asks TinUserService to start recovery for it. The server's
 * answer comes back through the TinFindPwdImpl callbacks on this activity. On success the account,
 * trimmed, is forwarded to either the email confirmation screen or the phone verification-code
 * screen, and this screen closes. The field type is set by the click handler before the request
 * and read again by the success callback, so the screen chosen there follows the last
 * classification.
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
import com.zenririo.tinmanserver.userServer.TinFindPwdImpl;
import com.zenririo.tinmanserver.userServer.TinUserService;
import com.zenririo.userCenter.SumbitServerTipDialog;
import com.zenririo.userCenter.baseActivity;
import com.zenririo.userCenter.utils.Common;
import com.zenririo.userCenter.utils.MyUtils;
import com.zenririo.userCenter.utils.UICommon;

public class usercenterFindPassword extends baseActivity implements TinFindPwdImpl {

	private EditText edt_account;
	private Intent intent;
	/**
	 * Obtained from SumbitServerTipDialog.getInstance when a request is sent; dismissed before
	 * leaving on success and handed to MyUtils.showNetError on failure.
	 */
	private SumbitServerTipDialog registerAlertDialog;

	// 0: 无效账号, 1: 手机号, 2: 邮箱
	int type = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};
	
	
	
	/**
	 * Called from onFindPwdSuccess; type 2 (email) opens the email screen and any other value
	 * opens the phone check screen.
	 */
	private void skipActivityFindPassword() {
		if (null != registerAlertDialog) {
			registerAlertDialog.dismiss();
		}
		if (type == 2) {
			intent = new Intent(usercenterFindPassword.this,
					usercenterFindPasswordByEmail.class);
		} else {
			intent = new Intent(usercenterFindPassword.this,
					usercenterFindPasswordByPhoneCheck.class);
		}// 传递参数
		// The next screen reads this "account" extra; it is trimmed here, while the request sends
		// the field text as typed.
		intent.putExtra("account", edt_account.getEditableText().toString()
				.trim());
		startActivity(intent);
		// Closing here keeps the first step out of the back stack once recovery has started.
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_findpassword);

		InitView();
	}

	private void InitView() {// 初始化右按钮和中标题
		InitHead("找回密码", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // The header's back action opens the login screen explicitly instead of returning
                // to whatever screen came before.
                Intent intent=new Intent(usercenterFindPassword.this,userCenterLogin.class);
                startActivity(intent);
				finish();
			}
		});

		edt_account = (EditText) findViewById(R.id.edt_account);
		edt_account.setHintTextColor(Color.GRAY);
		findViewById(R.id.btn_next).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UICommon.HidenIMM(usercenterFindPassword.this);//软键盘隐藏

						String account = edt_account.getEditableText()
								.toString();
						if (account == null || account.length() == 0) {
							UICommon.ToastShowInCENTER(usercenterFindPassword.this,
									"账号不能为空!");
							return;
						} else {
							// Reset on every click so an earlier classification never carries
							// over; phone is tested first, so text that both helpers accept counts
							// as a phone.
							type = 0;// 默认为错误类型的账号判断
							if (Common.is_Phone(account)) {
								type = 1;// 手机号
							} else if (Common.IsEmail(account)) {
								type = 2;// 邮箱
							}

							// Digits-only input that failed the phone test gets the phone-format
							// message; anything else is reported as a bad email.
							if (type == 0) {
								if (Common.isNumeric(account)) {// 输入的是数字则为手机号
									UICommon.ToastShowInCENTER(
											usercenterFindPassword.this,
											"手机号格式不正确");
								} else {
									UICommon.ToastShowInCENTER(
											usercenterFindPassword.this,
											"邮箱格式不正确");
								}
								return;
							} else {
								if (type == 2) {


								}
								registerAlertDialog = SumbitServerTipDialog
										.getInstance(usercenterFindPassword.this);
								String accountType;
								// Only the two values "email" and "phone" reach the service,
								// because type 0 has already returned above.
								if (type == 2) {
									accountType = "email";
								} else {
									accountType = "phone";
								}

								String account1=edt_account.getEditableText().toString();


								Log.i("text","找回密码的view层");
								// The result arrives later through onFindPwdSuccess or
								// onFindPwdFail on this activity.
								TinUserService.findPasswordService(usercenterFindPassword.this, accountType,account1);



							}
						}
					}

				});

	
	}



	@Override
	public void onFindPwdSuccess() {

		skipActivityFindPassword();

	}

	@Override
	public void onFindPwdFail(String describe){
		// Passes the dialog, the server's description and a fallback text about an unregistered
		// phone number to MyUtils.showNetError.
		MyUtils.showNetError(registerAlertDialog,this,describe,"该手机号尚未注册");
	}
}
