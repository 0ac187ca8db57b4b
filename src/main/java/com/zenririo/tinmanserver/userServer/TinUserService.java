/*
 * Exposes static entry points for account, verify-code, baby-info, check-in and app-init requests,
 * and each non-empty method forwards its arguments to a single NetWorkController. No method
 * returns data. Results reach the callback object the caller passes in, so the caller must keep
 * handling those callbacks until one of them fires. The methods hold no state of their own beyond
 * the shared controller.
 */
package com.zenririo.tinmanserver.userServer;

import com.zenririo.userCenter.BinaryHttpResponseHandler_image;
import com.zenririo.userCenter.networkcontroller.NetWorkController;
import com.zenririo.userCenter.networkcontroller.impl.ValidateTokenImpl;

/********************************************************
 * @brief 最终对外提供的接口
 * 
 ********************************************************/
public class TinUserService {

	/**
	 * Fetched once when the class loads and shared by every method here.
	 */
	private static NetWorkController controller = NetWorkController
			.getInstance();

	/**
	 * @brief 获取注册验证码
	 */
	public static void getRegVerifyCode(TinVerifyCodeDelegate verifyCodeDelegate, String phoneNumber) {
		controller.sendVerifyCode(verifyCodeDelegate, phoneNumber);
	}

	/**@brief  验证验证码是否正确
	 * @param verify_purpose  表示是注册验证码还是忘记密码验证码（未使用）
	 */
	public static void validatePhoneVerifyCode(
			TinVerifyCodeDelegate delegate,
			String phoneNumber,
			String verify_purpose,
			String verify_code) {
		// Only the phone number and verify_code are forwarded, with the delegate getting the
		// outcome.
		controller.findPwdByPhone(delegate, phoneNumber, verify_code);
	}

	/**@brief 通过验证码重置密码
	 */
	public static void getResetPasswordVerifyCode(
			TinVerifyCodeDelegate delegate,
			String account,
			String verify_code,
			String new_password) {
		// Arguments pass through in the same order; the outcome arrives on the delegate.
		controller.resetPwd(delegate,account,verify_code,new_password);
	}

	/**
	 * @brief 注册邮箱账号
	 */
	public static void regEmail(TinRegImpl regImpl, String account,
			String password) {
		// Account and password go to the controller, and the outcome arrives on regImpl.
		controller.emailAccountExistOrReg(regImpl, account, password);
	}

	/**@brief 验证手机号是否已经注册
	 * @param phoneNumber 用户填写的手机号
	 */
	public static void getAccountExists(TinRegImpl regImpl, String phoneNumber) {
		// Only the phone number is sent; regImpl receives the answer.
		controller.phoneAccountExistOrReg(regImpl, phoneNumber);
	}

	/**@brief  手机用户注册
	 */
	public static void regPhone(
			TinRegImpl regImpl,
			String phoneNumber,
			String password,
			String verifyCode) {
		// Order is kept: phone number, password, then verify code.
		controller.registByPhone(regImpl, phoneNumber, password, verifyCode);
	}

	/**@brief 找回密码
	 */
	public static void findPasswordService(
			TinFindPwdImpl findPwdImpl,
			String accountType,
			String account) {
		// accountType is passed through unchanged beside the account.
		controller.findPasswordController(findPwdImpl, accountType, account);
	}

	public static void getUserInfo() {

	}

	/**@brief 使用用户名登录
	 * @param loginImpl 登录成功和失败的回调
	 */
	public static void logInWithUserName(TinLoginImpl loginImpl,
			String userName, String password, String userType,ValidateTokenImpl validateTokenImpl) {
		// The controller takes userType before userName, so the order differs from this method's
		// parameters; validateTokenImpl is passed along as well.
		controller.userLogin(loginImpl,userType,userName,password,validateTokenImpl);
	}

	/**@brief  微信登录
	 */
	public static void logInWithWechat(String code) {

	}

	public static void getUserExp() {

	}

	public static void getUpdateBabyInfoRewardItems(TinBabyInfoImpl babyInfoImpl) {
		// babyInfoImpl receives the item array or a failure.
		controller.checkUpdateItem(babyInfoImpl);
	}

	public static void updateBabyInfo(TinBabyInfoImpl babyInfoImpl,
			String nickName, String birthDay, String gender, String userHeadUrlString) {
		// Only nickName, birthDay and gender reach the controller.
		controller.saveBabyInfo(babyInfoImpl, nickName, birthDay, gender);
	}

	/**
	 * @brief 修改密码
	 */
	public static void changePassword(TinChangePwdImpl changePwdImpl,
			String oldPwd, String newPwd) {
		// Old and new passwords go through in that order.
		controller.revisePwd(changePwdImpl, oldPwd, newPwd);
	}

	/**
	 * @brief 上传宝贝头像
	 */
	public static void uploadUserHead(int id, TinUserHeadImpl userHeadImpl,
			String userHeadUrlString) {
		// The numeric id is passed first, ahead of the callback and the URL string.
		controller.uploadBabyPhoto(id, userHeadImpl, userHeadUrlString);
	}

	/**@brief 下载用户头像
	 */
	public static void downloadUserHead(
			BinaryHttpResponseHandler_image binaryHttpResponseHandler_image) {
		// Only the given response handler gets the result; no other callback is used.
		controller.downloadBabyPhoto(binaryHttpResponseHandler_image);
	}

	public static void scoreRule() {

	}

	/**@brief 是否需要签到
	 */
	public static void isNeededCheckIn(TinCheckImpl checkImpl) {
		// Answers reach checkImpl.
		controller.isNeededCheck(checkImpl);
	}

	/**@brief 判断用户是否已经签到
	 */
	public static void userCheckIn(TinCheckImpl checkImpl) {
		// Answers reach checkImpl, as with the other check-in calls.
		controller.judgeSignIn( checkImpl);
	}

	/**@brief 用户签到成功，获取当前用户积分，等级，历史签到和累计奖励
	 */
	public static void userCheckInfo(TinCheckImpl checkImpl) {
		// checkImpl receives the updated info after check-in.
		controller.updateUserInfoAfterSignIn(checkImpl);
	}
	
	public static void appInit(TinAppInitImpl appInitImpl){
		// appInitImpl receives either the init data or an error string.
		controller.initApp(appInitImpl);
	}
}
