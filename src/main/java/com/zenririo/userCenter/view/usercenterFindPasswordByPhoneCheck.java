/*
 * Second step for phone accounts. It shows which number received the SMS, lets the user type the
 * code, and asks TinUserService to validate that code for the "account" extra from the previous
 * screen. A 60-second countdown on the resend control starts when the page opens and again after
 * each successful resend. The countdown is a Runnable reposted every second on handler_sendTimeUI
 * and removed in onDestroy. A valid code forwards the account and the trimmed code to the
 * new-password screen.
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

import com.brinovel.zenririo.R;
import com.zenririo.tinmanserver.userServer.TinUserService;
import com.zenririo.tinmanserver.userServer.TinVerifyCodeDelegate;
import com.zenririo.userCenter.SumbitServerTipDialog;
import com.zenririo.userCenter.baseActivity;
import com.zenririo.userCenter.utils.MyUtils;
import com.zenririo.userCenter.utils.UICommon;

public class usercenterFindPasswordByPhoneCheck extends baseActivity implements TinVerifyCodeDelegate{



	private EditText medt_checknumber;
	private TextView mbtnresendcode;
	private String account;
	private SumbitServerTipDialog dialog;


	@SuppressLint("HandlerLeak")
	private Handler handler_sendTimeUI = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;
		}
	};


	/**
	 * Seconds left on the resend countdown; setSendBtnState sets it to 60 and each tick lowers it
	 * by one until it reaches 0.
	 */
	private int sumSeconds = 0;

	/**
	 * Each tick decrements before showing the value. Starting from 60, the label reads 59 after
	 * the first second, and the control is re-enabled on the tick that finds 0, about 61 seconds
	 * after setSendBtnState.
	 */
	Runnable sendTimeUI_sendTimeUI = new Runnable() {
		public void run() {
			if (sumSeconds > 0) {
				// 启动计时器，更新按钮UI
				sumSeconds--;
				mbtnresendcode.setText("重新发送("+ String.valueOf(sumSeconds) + ")");
				Log.d("test", "sumSeconds---" + sumSeconds);
				// 延迟再次计时
				handler_sendTimeUI.postDelayed(sendTimeUI_sendTimeUI, 1000);
			} else {
				mbtnresendcode.setText("发送验证码");
				mbtnresendcode.setEnabled(true);
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_findpassword_phone_check);
		// Read once here for the tip text; the click handlers and afterFindPwd read the extra from
		// the intent again.
		account = getIntent().getStringExtra("account");
		InitView();
	}

	/**
	 * Runs from onValidatePhoneVerifyCodeSuccess; the code forwarded is read from the field at
	 * that moment, not from the value that was sent.
	 */
	private void afterFindPwd() {
		if (null != dialog) {
			dialog.dismiss();
		}

		Intent intent = new Intent(
				usercenterFindPasswordByPhoneCheck.this,
				usercenterFindPasswordByPhoneRestPassword.class);


		intent.putExtra("account", getIntent().getStringExtra("account"));// 传递参数

		intent.putExtra("verify_code", medt_checknumber.getEditableText()
				.toString().trim());
		startActivity(intent);
		finish();
	}

	/**
	 * The label shows 60 at once, and the first decrement happens one second later.
	 */
	private void setSendBtnState() {
		mbtnresendcode.setText("重新发送(60)");
		mbtnresendcode.setEnabled(false);
		sumSeconds = 60;
		handler_sendTimeUI.postDelayed(sendTimeUI_sendTimeUI, 1000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the pending tick stops the Runnable from touching the view after the activity
		// is destroyed.
		handler_sendTimeUI.removeCallbacks(sendTimeUI_sendTimeUI);
	}

	private void InitView() {// 初始化右按钮和中标题
		InitHead("找回密码", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Intent intent=new Intent(usercenterFindPasswordByPhoneCheck.this,usercenterFindPassword.class);
                startActivity(intent);
				finish();
			}
		});
		((TextView) (findViewById(R.id.txt_tip)))
				.setText("我们已给手机" + account + "发送了一条验证短信");
		medt_checknumber = (EditText) findViewById(R.id.edt_checknumber);
		medt_checknumber.setHintTextColor(Color.GRAY);
		mbtnresendcode = (TextView) findViewById(R.id.btnresendcode);
		// The tip says an SMS was already sent, so the resend control starts disabled and counting
		// down.
		setSendBtnState();
		mbtnresendcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UICommon.HidenIMM(usercenterFindPasswordByPhoneCheck.this);


				String account = getIntent().getStringExtra("account");
				// The countdown restarts only in onGetRegVerifyCodeSuccess, so the control stays
				// enabled until the resend succeeds.
				TinUserService.getRegVerifyCode(usercenterFindPasswordByPhoneCheck.this, account);

			}
		});

		findViewById(R.id.btn_nextstep).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UICommon.HidenIMM(usercenterFindPasswordByPhoneCheck.this);

						// Obtained before the input check and dismissed right away when the code
						// is empty.
						dialog = SumbitServerTipDialog
								.getInstance(usercenterFindPasswordByPhoneCheck.this);

						String verify_code_str = medt_checknumber
								.getEditableText().toString().trim();
						if (verify_code_str == null
								|| verify_code_str.trim().length() == 0) {
							Log.i("devtag", "输入验证码=" + verify_code_str);
							UICommon.ToastShowInCENTER(
									usercenterFindPasswordByPhoneCheck.this,
											"验证码不能为空");
							dialog.dismiss();
							return;
						} else {

							String account = getIntent().getStringExtra("account");

							String verify_code = verify_code_str;
							Log.i("text","TinUserService手机找回密码的view层");
							// The third argument is passed as null; the outcome arrives in
							// onValidatePhoneVerifyCodeSuccess or onValidatePhoneVerifyCodeFailed.
							TinUserService.validatePhoneVerifyCode(usercenterFindPasswordByPhoneCheck.this, account, null, verify_code);
						}

					}

				});

	}

	@Override
	public void onGetRegVerifyCodeSuccess() {
		if (null != dialog) {
			dialog.dismiss();
		}


		setSendBtnState();

	}

	@Override
	public void onGetRegVerifyCodeFailed() {

		Log.i("devtag", "验证失败");

		// No server description is available here, so showNetError gets null and the fallback text
		// about an invalid code.
		MyUtils.showNetError(dialog, usercenterFindPasswordByPhoneCheck.this, null, "手机重置密码验证码无效");

	}

	@Override
	public void onValidatePhoneVerifyCodeSuccess() {

		afterFindPwd();


	}

	@Override
	public void onValidatePhoneVerifyCodeFailed(String errorCode) {
		 Log.i("devtag", "重置密码失败");

		// The server's error code is passed along with the same fallback text about an invalid
		// code.
		MyUtils.showNetError(dialog, usercenterFindPasswordByPhoneCheck.this, errorCode, "手机重置密码验证码无效");

	}
}
