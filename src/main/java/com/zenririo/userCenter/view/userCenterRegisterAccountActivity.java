/*
 * Collects an account (phone number or email) and a password for registration, checks them when
 * the register button is clicked, and branches by account type. A phone account goes to
 * TinUserService.getAccountExists. When onValidateOnPhoneRegNewAccount fires, the field text moves
 * by Intent extras to userCenterRegisterCheckActivity for SMS verification. An email account is
 * confirmed in SureOrCancelDialog and registered through regEmail with an MD5 password.
 * onRegSuccess then logs in with the same credentials, and onLoginSuccess notifies
 * VersionUserCenterMainActivity. All server outcomes arrive through the TinRegImpl and
 * TinLoginImpl callbacks, which share registerAlertDialog.
 */
package com.zenririo.userCenter.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.brinovel.zenririo.R;
import com.zenririo.common.ZenriRio;
import com.zenririo.tinmanserver.userServer.TinLoginImpl;
import com.zenririo.tinmanserver.userServer.TinRegImpl;
import com.zenririo.tinmanserver.userServer.TinUserService;
import com.zenririo.userCenter.SumbitServerTipDialog;
import com.zenririo.userCenter.SureOrCancelDialog;
import com.zenririo.userCenter.baseActivity;
import com.zenririo.userCenter.utils.Common;
import com.zenririo.userCenter.utils.MyUtils;
import com.zenririo.userCenter.utils.UICommon;
import com.zenririo.userCenter.utils.UM_Envent_Key;

/**
 * 类说明： 用户注册页面
 */
public class userCenterRegisterAccountActivity extends baseActivity implements
		TinRegImpl,TinLoginImpl {
public static boolean isFromZenriRioView = false;
	private EditText medt_telephone;
	private EditText medt_Passsword;
	private ImageView img_isshowpassword;

	/**
	 * Progress dialog created by register_phone or register_email; the success paths dismiss it
	 * when set, and onRegFail and onLoginFail hand it to MyUtils.showNetError.
	 */
	SumbitServerTipDialog registerAlertDialog;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};

	/**
	 * Trimmed account captured on each register click; afterSuccess sends it to the main activity
	 * as the message payload.
	 */
	private String strTel;
	private String strPwd;

	/**
	 * Reached from onValidateOnPhoneRegNewAccount. It passes the field text as "telephone" and
	 * "password" extras, which the check activity reads for its tip, for registration and for
	 * auto-login. Finishing here removes this screen instead of leaving it under the next one.
	 */
	private void skipActivity() {// 跳到另一个Activity
		if (registerAlertDialog != null) {
			registerAlertDialog.dismiss();
		}
		Intent intent = new Intent(this,
				userCenterRegisterCheckActivity.class);
		intent.putExtra("telephone", medt_telephone.getEditableText().toString());
		intent.putExtra("password", medt_Passsword.getEditableText().toString());
		startActivity(intent);
		finish();
	}

	/**
	 * Last step of the email path, after onLoginSuccess. It posts what=111111 with strTel to
	 * VersionUserCenterMainActivity.handler only when that static handler is set, and marks index
	 * 3 of the shared pages list when the list is non-empty. Then it closes.
	 */
	private void afterSuccess() {// 在登录成功后的处理
		if (registerAlertDialog != null) {
			registerAlertDialog.dismiss();
		}
		// A duration of 0 is the value of Toast.LENGTH_SHORT.
		Toast.makeText(this, "注册成功！", 0).show();

		Log.i("ucdev", "send handler=" + strTel);
		if (VersionUserCenterMainActivity.handler != null) {
		Message msg = VersionUserCenterMainActivity.handler.obtainMessage(
				111111, strTel);
		VersionUserCenterMainActivity.handler.sendMessage(msg);
		}
		if (!VersionUserCenterMainActivity.pages.isEmpty())
		VersionUserCenterMainActivity.pages.set(3, true);
		
		Log.i("ucdev","userCenterRegisterAccountActivity.finish()");
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("ucdev","userCenterRegisterAccountActivity.this. onCreate();");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_user_register_setaccount);
		InitView();
	}
	/**
	 * Sets the same pages[3] flag and pressBackOnRegist as the header back button, so both exits
	 * leave VersionUserCenterMainActivity with the same flags.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.i("ucdev","注册界面按返回键");
		if (!VersionUserCenterMainActivity.pages.isEmpty())
		VersionUserCenterMainActivity.pages.set(3, true);
		VersionUserCenterMainActivity.pressBackOnRegist = true;
		finish();
	};

	private void InitView() {
		InitHead("铁皮人通行证", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!VersionUserCenterMainActivity.pages.isEmpty())
				VersionUserCenterMainActivity.pages.set(3, true);
				Log.i("ucdev", "立flag...");
				VersionUserCenterMainActivity.pressBackOnRegist = true;
				finish();
			}
		});
		img_isshowpassword = (ImageView)findViewById(R.id.img_isshowpassword);
		img_isshowpassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserPasswordOff);
				// Toggles on the exact input-type value. The visible state is stored as the bare
				// variation and the hidden state as variation plus TYPE_CLASS_TEXT. Any other
				// value falls to the else branch and becomes visible.
				if (medt_Passsword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
					medt_Passsword
							.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
									+ InputType.TYPE_CLASS_TEXT);
					img_isshowpassword.setImageResource(R.drawable.icon_showpassword);
		
					//!密码改变后，重置光标位置
					CharSequence text = medt_Passsword.getText();
					if (text instanceof Spannable) {
		                Spannable spanText = (Spannable) text;
		                Selection.setSelection(spanText, text.length());
		            }
					
				} else {
					medt_Passsword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					img_isshowpassword.setImageResource(R.drawable.icon_hidepassword);
	     
					//!密码改变后，重置光标位置
					CharSequence text = medt_Passsword.getText();
					if (text instanceof Spannable) {
		                Spannable spanText = (Spannable) text;
		                Selection.setSelection(spanText, text.length());
		            }					
				}
			}
		});
		medt_telephone = (EditText) findViewById(R.id.edt_telephone);
		medt_Passsword = (EditText) findViewById(R.id.edt_Passsword);
		medt_telephone.setHintTextColor(Color.GRAY);
		medt_Passsword.setHintTextColor(Color.GRAY);
		// Opens the login screen and finishes this one rather than stacking it.
		findViewById(R.id.btn_login).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(userCenterRegisterAccountActivity.this,
								userCenterLogin.class));
						finish();
					}
				});

		findViewById(R.id.btn_request_checknumber).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// strTel keeps a trimmed copy for afterSuccess, while the checks below
						// read the field text again directly.
						strTel = medt_telephone.getEditableText().toString()
								.trim();
						strPwd = medt_Passsword.getEditableText().toString()
								.trim();
						Log.i("ucdev", "str=" + strTel);
						UICommon.HidenIMM(userCenterRegisterAccountActivity.this);// 关闭键盘

						String telephone = medt_telephone.getEditableText().toString();
						if (telephone == null || telephone.length() == 0) {
							UICommon.ToastShowInCENTER(userCenterRegisterAccountActivity.this,
									"手机号或邮箱不能为空");
						} else {

							// Order matters: a value accepted by Common.is_Phone is never tested
							// as an email. For a rejected value, an all-digit string gets the
							// phone-format message and anything else gets the email-format
							// message.
							int type = 0; // 0 手机或邮箱都不是，1手机,2邮箱
							if (Common.is_Phone(telephone)) {
								type = 1;
							} else if (Common.IsEmail(telephone)) {
								type = 2;
							}
							if(type == 0){
								if (Common.isNumeric(telephone)) {
									// 纯数字，不允许
									UICommon.ToastShowInCENTER(
											userCenterRegisterAccountActivity.this, "手机号格式不正确");
								}else {
									UICommon.ToastShowInCENTER(
											userCenterRegisterAccountActivity.this, "邮箱格式不正确");
								}
							}else {
								String password = medt_Passsword.getEditableText().toString();
								if (password == null || password.trim().length() == 0) {
									// 空判断
									UICommon.ToastShowInCENTER(userCenterRegisterAccountActivity.this,
											"密码不能为空");
								} else {
									// Length is counted after trimming, so "  abc  " counts 3
									// characters and is rejected.
									if (password.trim().length() < 6) {
										UICommon.ToastShowInCENTER(userCenterRegisterAccountActivity.this,
												"请输入至少6位的密码！");
									} else {
										// Email accounts get a confirmation step before any server
										// call; choosing to edit clears the field and refocuses it
										// instead of registering.
										if (type == 2) {
											// 邮箱，弹出确认框
											SureOrCancelDialog
													.getInstanceEmail(
															userCenterRegisterAccountActivity.this,
															new SureOrCancelDialog.ISureOrCancel() {
																@Override
																public void sure() {// 确认
																	UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserMailBoxOk);
																	register_email(medt_telephone
																			 		.getEditableText()
																					.toString());
																}

																@Override
																public void cancel() {// 修改
																	UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserMailBoxChange);
																	medt_telephone
																			.setText("");
																	medt_telephone
																			.requestFocus();// 获取焦点
																}
															}, telephone);
										} else if(type == 1){//手机
											register_phone(medt_telephone
													.getEditableText()
													.toString());
										}
									}
								}
							}
						}
					}

				});
	}

	/**
	 * Sends only the account; the password is not needed until the check activity, which receives
	 * it through skipActivity's extras. The dialog is made non-cancelable while the existence
	 * check runs.
	 */
	private void register_phone(String account) {
		registerAlertDialog = SumbitServerTipDialog
				.getInstance(userCenterRegisterAccountActivity.this);
		registerAlertDialog.setCancelable(false);
		Log.i("text", "检查手机账号是否存在的view");		
		TinUserService.getAccountExists(this, account);
	}
	private void register_email(String account) {
		registerAlertDialog = SumbitServerTipDialog
				.getInstance(userCenterRegisterAccountActivity.this);
		registerAlertDialog.setCancelable(false);
		// The password is hashed with Common.ToMd5 before it is sent, the same hash login() sends
		// afterwards for this account.
		String pw = Common.ToMd5(medt_Passsword.getEditableText()
				.toString());
		Log.i("text", " 检查邮箱是否存在的view层");		
		TinUserService.regEmail(this, account,pw);
	}
	/**
	 * Auto-login after onRegSuccess, reusing the field contents with account type "email";
	 * onRegSuccess follows a registration only on the email path, which goes through regEmail.
	 */
	private void login(){

		String account = medt_telephone.getEditableText().toString();
		String pw = Common.ToMd5(medt_Passsword.getEditableText()
				.toString());
		Log.i("text", "通过邮箱登录");
		String account_type = "email";
		TinUserService.logInWithUserName(this, account, pw, account_type,null);
	
	}
	
	/**
	 * Used when a login fails with an empty description: it opens the login screen without
	 * finishing this one.
	 */
	private void loginFailed(){
	if (registerAlertDialog != null) {
			registerAlertDialog.dismiss();
		}		
		UICommon.ToastShowInCENTER(userCenterRegisterAccountActivity.this, "登录失败！");
		startActivity(new Intent(userCenterRegisterAccountActivity.this,
				userCenterLogin.class));
	}
	@Override
	public void onRegFail(String describe) {
		MyUtils.showNetError(registerAlertDialog,userCenterRegisterAccountActivity.this,describe,"注册失败");
	}

	@Override
	public void onRegSuccess() {
		login();
	}
	@Override
	public void onLoginFail(String describe) {
		// An empty describe takes the local fallback in loginFailed; any other text goes to
		// MyUtils.showNetError with the dialog and a login-failed title.
		if("".equals(describe)){
			loginFailed();
		}else{
			MyUtils.showNetError(registerAlertDialog,userCenterRegisterAccountActivity.this,describe,"登录失败");
		}
	}

	@Override
	public void onLoginSuccess() {
		afterSuccess();
	}
	@Override
	public void onValidateOnPhoneRegNewAccount() {
		skipActivity();
	}
}
