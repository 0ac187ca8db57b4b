/*
 * Runs a screen where a signed-in user changes their password. It reads three text fields, checks
 * them on the device, passes the old and new values through Common.ToMd5 and hands both to
 * TinUserService.changePassword, with this activity as the callback. The service answers through
 * onChangePwdSuccess or onChangePwdFail. Both report through MyUtils.showNetError, using the tip
 * dialog fetched at submit time. On success the user is logged out and sent to the login screen,
 * and this screen is closed, along with the static s_userCenterUseInfoActivity when it is set.
 */
package com.zenririo.userCenter.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.brinovel.zenririo.R;
import com.zenririo.tinmanserver.userServer.TinChangePwdImpl;
import com.zenririo.tinmanserver.userServer.TinUserService;
import com.zenririo.userCenter.SumbitServerTipDialog;
import com.zenririo.userCenter.baseActivity;
import com.zenririo.userCenter.userCenter;
import com.zenririo.userCenter.utils.Common;
import com.zenririo.userCenter.utils.MyUtils;
import com.zenririo.userCenter.utils.UICommon;

public class userCenterUpdatePassword extends baseActivity implements
		TinChangePwdImpl {
	private userCenter user;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};

	SumbitServerTipDialog updatepasswordAlertDialog;
	/**
	 * When not null, this activity is also finished after a successful change, so the user cannot
	 * return to it with the old session.
	 */
	public static VersionUserCenterMainActivity s_userCenterUseInfoActivity;

	public userCenterUpdatePassword() {
		user = userCenter.getInstance();
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.usercenter_updatepassword);
		this.InitView();
	}

	/**
	 * Logs out before the login screen starts, so that screen opens with no current user.
	 */
	private void afterChangePwdSuccess() {
		this.user.exitLogin();		
		startActivity(new Intent(userCenterUpdatePassword.this,
				userCenterLogin.class));
		finish();
		if (s_userCenterUseInfoActivity!=null){
			s_userCenterUseInfoActivity.finish();
		}
	}

	private EditText edt_oldpassword;
	private EditText edt_newpassword;
	private EditText edt_newpasswordcomfirm;

	private void InitView() {
		this.InitHead("修改密码", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userCenterUpdatePassword.this.finish();
			}
		});

		edt_oldpassword = (EditText) this.findViewById(R.id.edt_oldpassword);
		edt_newpassword = (EditText) this.findViewById(R.id.edt_newpassword);
		edt_newpasswordcomfirm = (EditText) this
				.findViewById(R.id.edt_newpasswordcomfirm);

		edt_oldpassword.setHintTextColor(Color.GRAY);
		edt_newpassword.setHintTextColor(Color.GRAY);
		edt_newpasswordcomfirm.setHintTextColor(Color.GRAY);

		View btnok=this.findViewById(R.id.btnok);
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏软键盘 
				UICommon.HidenIMM(userCenterUpdatePassword.this);
				// Each field is trimmed before every check, so spaces at either end never count
				// toward a password.
				String oldpassword = edt_oldpassword.getEditableText()
						.toString();
				if (oldpassword != null)
					oldpassword = oldpassword.trim();
				if (oldpassword == null || oldpassword.length() == 0) {
					UICommon.ToastShowInCENTER(userCenterUpdatePassword.this,
							"请输入当前密码");
					return;
				}
				String newpassword = edt_newpassword.getEditableText()
						.toString();
				if (newpassword != null)
					newpassword = newpassword.trim();
				if (newpassword == null || newpassword.length() == 0) {
					UICommon.ToastShowInCENTER(userCenterUpdatePassword.this,
							"请设置新密码");
					return;
				}
				// The length is counted after trimming, so "abc12 " trims to five characters and
				// is rejected.
				if (newpassword.length() < 6) {
					UICommon.ToastShowInCENTER(userCenterUpdatePassword.this,
							"新密码至少是6位！");
					return;
				}
				// Compares the trimmed values, so " abc123" as the new password and "abc123" as
				// the old one count as the same.
				if (newpassword.equals(oldpassword)) {
					UICommon.ToastShowInCENTER(userCenterUpdatePassword.this,
							"新密码不能和旧密码不能相同！");
					return;
				}
				String newpasswordconfirm = edt_newpasswordcomfirm
						.getEditableText().toString();
				if (newpasswordconfirm != null)
					newpasswordconfirm = newpasswordconfirm.trim();
				// A blank confirmation fails here too and gets the same mismatch message as a
				// different value.
				if (newpasswordconfirm == null
						|| newpasswordconfirm.length() == 0
						|| !newpasswordconfirm.equals(newpassword)) {
					UICommon.ToastShowInCENTER(userCenterUpdatePassword.this,
							"2次输入的新密码不一致!");
					return;
				}

				// 提交到服务器验证

				UICommon.HidenIMM(userCenterUpdatePassword.this);
				// Stored in a field because the result callbacks pass it to MyUtils.showNetError.
				updatepasswordAlertDialog = SumbitServerTipDialog
						.getInstance(userCenterUpdatePassword.this);

				// Only the hashed forms go to the service; the raw text stays in the fields.
				String password = Common.ToMd5(oldpassword);
				String passwordnew = Common.ToMd5(newpassword);

				Log.i("text", "修改密码的view层");
				TinUserService.changePassword(
						userCenterUpdatePassword.this, password,
						passwordnew);
			}
		});
	}

	@Override
	public void onChangePwdSuccess() {
		// Passes null as the description and a success text; the logout and screen change follow
		// straight after.
		MyUtils.showNetError(updatepasswordAlertDialog, userCenterUpdatePassword.this,
				null, "修改密码成功");
		this.afterChangePwdSuccess();

	}

	@Override
	public void onChangePwdFail(String describe) {
		// Shows the service's description next to a failure text; the user stays on this screen
		// and can try again.
		MyUtils.showNetError(updatepasswordAlertDialog, userCenterUpdatePassword.this,
				describe, "修改密码失败");
	}
}
