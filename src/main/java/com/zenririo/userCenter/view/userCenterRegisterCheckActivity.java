/*
 * Verifies the SMS code for a phone registration started in userCenterRegisterAccountActivity,
 * using its "telephone" and "password" extras. On creation the resend button is disabled for a 60
 * s countdown, driven by sendTimeUI_sendTimeUI posted on handler_sendTimeUI. Each successful
 * resend through getRegVerifyCode restarts that countdown. The next-step button sends the phone,
 * the MD5 password and the code to TinUserService.regPhone. onRegSuccess calls
 * userCenter.nativeRegisterSuccess and then logs in with account type "phone", and onLoginSuccess
 * closes the screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.brinovel.zenririo.R;
import com.zenririo.common.ZenriRio;
import com.zenririo.tinmanserver.userServer.TinLoginImpl;
import com.zenririo.tinmanserver.userServer.TinRegImpl;
import com.zenririo.tinmanserver.userServer.TinUserService;
import com.zenririo.tinmanserver.userServer.TinVerifyCodeDelegate;
import com.zenririo.userCenter.SumbitServerTipDialog;
import com.zenririo.userCenter.baseActivity;
import com.zenririo.userCenter.userCenter;
import com.zenririo.userCenter.utils.Common;
import com.zenririo.userCenter.utils.MyUtils;
import com.zenririo.userCenter.utils.UICommon;
import com.zenririo.userCenter.utils.UM_Envent_Key;

/**
 * 类说明：短信验证页面
 */
public class userCenterRegisterCheckActivity extends baseActivity implements
		TinVerifyCodeDelegate,TinRegImpl,TinLoginImpl {

	private EditText medt_checknumber;
	private TextView mbtnresendcode;
	private SumbitServerTipDialog getchecknumberAlertDialog;
	private SumbitServerTipDialog registerAlertDialog;

	@SuppressLint("HandlerLeak")
	private Handler handler_sendTimeUI = new Handler() {// 刷新UI
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_register_check);

		InitView();

	}

	/**
	 * Closes the screen once auto-login succeeds; unlike the email path, it sends nothing to
	 * VersionUserCenterMainActivity.
	 */
	private void afterLoginSuccess() {// 在登录成功后的处理
		if (registerAlertDialog != null) {
			registerAlertDialog.dismiss();
		}
		Log.i("ucdev", "注册页面仍然不显示userCenterUseInfoActivity.class");
		finish();
	}

	/**
	 * Shows 60 at once, and the runnable first runs one second later. Trace: runs 1 to 60 show 59
	 * down to 0, and the 61st run, about 61 s after the start, restores the label and re-enables
	 * the button. The button stays disabled in between.
	 */
	private void setSendBtnState() {
		mbtnresendcode.setText("重新发送(60)");
		mbtnresendcode.setEnabled(false);
		sumSeconds = 60;
		handler_sendTimeUI.postDelayed(sendTimeUI_sendTimeUI, 1000); // 1秒调用
	}

	private void InitView() {
		// Back reopens the account screen as a new activity and finishes this one.
		InitHead("注册", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(userCenterRegisterCheckActivity.this,
						userCenterRegisterAccountActivity.class));
				finish();
			}
		});
		((TextView) findViewById(R.id.txt_tip)).setText("我们已经给您的手机"
				+ getIntent().getStringExtra("telephone") + "发送了一条验证短信");
		medt_checknumber = (EditText) findViewById(R.id.edt_checknumber);
		medt_checknumber.setHintTextColor(Color.GRAY);
		mbtnresendcode = (TextView) findViewById(R.id.btnresendcode);
		setSendBtnState();

		mbtnresendcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UICommon.HidenIMM(userCenterRegisterCheckActivity.this);// 关闭键盘
				getchecknumberAlertDialog = SumbitServerTipDialog
						.getInstance(userCenterRegisterCheckActivity.this);
				/**
				 * 调用重发短信验证码的接口
				 * */
				String account = getIntent().getStringExtra("telephone");
				Log.i("ucreg", "进入重新发送短信验证码的View层");
				TinUserService.getRegVerifyCode(userCenterRegisterCheckActivity.this, account);
			}
		});
		findViewById(R.id.btn_nextstep).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
					UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserRegSuccess);
						UICommon.HidenIMM(userCenterRegisterCheckActivity.this);// 关闭键盘
						String scheckNumber = medt_checknumber
								.getEditableText().toString();
						// Only presence is checked here; the server decides whether the code is
						// valid and reports through onRegSuccess or onRegFail.
						if (scheckNumber == null || scheckNumber.trim().length() == 0) {
							Toast.makeText(
									userCenterRegisterCheckActivity.this,
									"验证码不能为空", Toast.LENGTH_SHORT).show();
						} else {
							registerAlertDialog = SumbitServerTipDialog
									.getInstance(userCenterRegisterCheckActivity.this);
							//调用注册
        				String strTel =  getIntent().getStringExtra("telephone");
        				// Hashed with Common.ToMd5 as on the email path; login() hashes the same
        				// extra again, so both calls carry the same value.
        				String pwd = Common.ToMd5(getIntent().getStringExtra("password"));
        				String checkNumber = scheckNumber;
						Log.i("ucreg", "手机号注册的view层");
        				TinUserService.regPhone(userCenterRegisterCheckActivity.this, strTel, pwd, checkNumber);
			
						}
					}

				});

	}

	/**
	 * Seconds left on the resend countdown; setSendBtnState resets it to 60 and only the runnable
	 * decrements it.
	 */
	private int sumSeconds = 0;

	Runnable sendTimeUI_sendTimeUI = new Runnable() {
		@Override
		public void run() {
			if (sumSeconds > 0) {
				sumSeconds--;
				mbtnresendcode.setText("重新发送("
						+ String.valueOf(sumSeconds) + ")");
				Log.d("test", "sumSeconds---" + sumSeconds);
				handler_sendTimeUI.postDelayed(sendTimeUI_sendTimeUI, 1000);
			} else {
				mbtnresendcode.setText("发送验证码");
				mbtnresendcode.setEnabled(true);
			}
		}
	};

	/**
	 * 自动登录
	 */
	private void login() {
        String account = getIntent().getStringExtra("telephone");
        String pwd = Common.ToMd5(getIntent().getStringExtra("password"));
        String account_type = "phone";
		Log.i("ucreg", "手机号登录的view层");
        TinUserService.logInWithUserName(this, account, pwd, account_type,null);
	
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending runnable stops the countdown from updating mbtnresendcode after the
		// activity is destroyed.
		handler_sendTimeUI.removeCallbacks(sendTimeUI_sendTimeUI);
	}

		@Override
		public void onValidatePhoneVerifyCodeSuccess() {

		}
		@Override
		public void onValidatePhoneVerifyCodeFailed(String errorCode) {
			
		}
		@Override
		public void onGetRegVerifyCodeSuccess() {
			if (getchecknumberAlertDialog != null) {
				getchecknumberAlertDialog.dismiss();
			}							
			setSendBtnState();
		}
		@Override
		public void onGetRegVerifyCodeFailed() {
			MyUtils.showNetError(getchecknumberAlertDialog, userCenterRegisterCheckActivity.this, null,"获取验证码失败");
		}
		@Override
		public void onRegFail(String describe) {
			MyUtils.showNetError(registerAlertDialog,userCenterRegisterCheckActivity.this,describe,"手机注册验证码无效");
		}
		@Override
		public void onRegSuccess() {//	自动登录
			// Exceptions from the native hook are swallowed so that the auto-login still runs.
			try {
				userCenter.nativeRegisterSuccess();
			} catch (Exception e) {
			}
			login();
		}
		@Override
		public void onLoginFail(String describe) {
			
		}
		@Override
		public void onLoginSuccess() {
			afterLoginSuccess();
		}
		@Override
		public void onValidateOnPhoneRegNewAccount() {
		}
}
