/*
 * Named int codes and two message strings for the user-center handlers. Codes 600, 601, 605 and
 * 805 sit outside the 1000–1016 range that the other codes use.
 */
package com.zenririo.userCenter.constant;

public class UserCenterHandlerConstant {

	public static final int CHECK_CODE_SMS =600;
	public static final int CHECK_CODE_SMS_FAIL =601;
	public static final int SHOW_ERROR_CODE=1001;
	public static final int OPERATION_SUCCESS=1002;
	public static final int OPERATION_FAIL=1003;
	/**
	 * 客户端请求登录
	 */
	public static final int REQUEST_LOGIN=1004;
	//保存头像的Handler 
	public static final int SAVE_NEW_BITMAP=1005;
	public static final int HIDE_WIDGET=1006;
	public static final int VERIFY_ACTIVITY=1007;
	public static final int REGIST_BY_EMAIL_GET_ACCOUNTINFO=1008;
	public static final int REGIST_ACCOUNT_EXIST=1009;
	/**
	 * Prompt text that goes with the REGIST_ACCOUNT_EXIST code.
	 */
	public static final String REGIST_ACCOUNT_EXIST_DESCRIBE="您的账号已存在！";
	/**
	 * 登录后修改user_info
	 */
	public static final int UPDATE_USERINFO_AFTER_SIGNIN=1010;
	public static final int INIT_SUCCESS=1011;
	/**
	 * This code and LOGIN_FAIL_CODE_SMS fall outside the 1000s range, so a range check on the
	 * 1000s will not catch them.
	 */
	public static final int DIALOG_DISMISS = 805;
	public static final int LOGIN_FAIL_CODE_SMS = 605;
	
	/**
	 * Prompt text for a failed verification-code request, next to the GET_CODE_FAIL code.
	 */
	public static final String STRGETCODEFAIL = "获取验证码失败！";
	public static final int GET_CODE_FAIL = 1000;
	/**
	 * 显示登录dialog
	 */
	public static final int SHOW_SIGNIN_DIALOG = 1014;
	public static final int SHOW_LOG = 1015;
	//从新加载UserInfoFragment的Handler
	public static final int RESUME_USERINFO_FRAGMENT=1016;
	/**
	 * 邮箱认证
	 */
	public static final int REGIST_SUCCESS_BYEMAIL=1011;
}
