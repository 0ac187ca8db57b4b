/*
 * Builds request URLs for the user-center REST API and related web pages. Most getters first call
 * chooseAPIEnvironment, which rewrites the shared static root s_root_real from ZenriRio's
 * environment setting. They then append a fixed path and the common query from getUrlPara, log the
 * result with the auth token masked, and return it. The store, recommendation, share and
 * statistics URLs choose their hosts themselves or use fixed ones. The token is read from the
 * user's info at call time, so a URL built with no token present carries an empty auth_token.
 */
package com.zenririo.userCenter;

import android.util.Log;

import com.zenririo.common.TinInfo;
import com.zenririo.common.ZenriRio;

public final class userCenterUrl {
	/**
	 * Shared, mutable root for the REST getters. It starts as the official host and keeps whatever
	 * chooseAPIEnvironment last set; in Debug the previous value stays.
	 */
	static String s_root_real = "https://appcenter.vendor.example/";// 现在使用Api
	final static String s_root_OutNetwork = "https://appcenter.beta.vendor.example/";
	final static String s_root_official = "https://appcenter.vendor.example/";
	/**
	 * Fetched once when the class initialises; getToken reads the user info through it on every
	 * call.
	 */
	private static userCenter user = userCenter.getInstance();

	/**
	 * Tags that the REST getters and getStoreUrl pass to chooseAPIEnvironment.
	 */
	public enum APIType {
		jifen_rule, getStoreUrl, getRecommendUrl, get_check_in_info, get_login, get_login_wx, get_reg_phone, get_update_baby_info_reward_items, get_user_info, get_reg_email, get_reg_verify_message, get_UserPoint, get_reset_password_phone, get_reset_password_verify_message, get_validate_phone_verify_code, get_add_new_baby, get_update_baby_info, get_upload_header, get_account_exists, get_check_in, get_change_password, get_app_init, get_validate_auth_token,
	}

	/**
	 * Official and any unlisted environment use the official root, OutNetwork uses the beta root,
	 * and Debug leaves s_root_real untouched. For example, after an OutNetwork call and then a
	 * switch to Debug, later getters still build on the beta root.
	 */
	protected static void chooseAPIEnvironment(APIType type) {
		switch (ZenriRio.getAPIEnvironment()) {
		case Debug: {
			break;
		}
		case official: {
			s_root_real = s_root_official;
			break;
		}
		case OutNetwork: {
			s_root_real = s_root_OutNetwork;
			break;
		}
		default: {
			s_root_real = s_root_official;
			break;
		}
		}
	}

	// 日志中隐藏auth_token的值
	private static String hideToken(String url) {
		// Replaces each auth_token value up to the next & with ***, so "...&auth_token=abc123&x=1"
		// becomes "...&auth_token=***&x=1". Only the logged text changes; callers still get the
		// real token.
		return url.replaceAll("auth_token=[^&]*", "auth_token=***");
	}

	/**
	 * 积分规则获取api
	 */
	public static String get_jifen_rule() {
		chooseAPIEnvironment(APIType.jifen_rule);
		String ruleUrl = s_root_real + "home/rule";
		// Logged without masking, since this URL carries no token.
		Log.d("test", "get_jifen_rule---" + ruleUrl);
		return ruleUrl;
	}

	/**
	 * 商城获取api
	 */
	public static String getStoreUrl() {
		String storeUrl = "";
		chooseAPIEnvironment(APIType.getStoreUrl);
		// Only official uses the live mall host; every other environment, including Debug and
		// OutNetwork, gets the beta mall. getUrlPara already opens the query with ?, so package is
		// added with &.
		switch (ZenriRio.getAPIEnvironment()) {

		case official: {
			storeUrl = " https://mall.vendor.example/entry/app" + getUrlPara() + "&package=" + TinInfo.bundleID();
			break;
		}

		default: {
			storeUrl = " https://mall.beta.vendor.example/entry/app" + getUrlPara() + "&package=" + TinInfo.bundleID();
			break;
		}

		}
		Log.d("test", "getStoreUrl--" + hideToken(storeUrl));
		return storeUrl;
	}

	/**
	 * 校验userToken
	 */
	public static String get_validate_auth_token() {
		chooseAPIEnvironment(APIType.get_validate_auth_token);
		// Adds the target package as to_app_package_name on top of the common query.
		String validate_auth_token_url = s_root_real + "/rest/v1/account/validate_auth_token" + getUrlPara() + "&to_app_package_name=" + TinInfo.bundleID();
		Log.d("test", "get_validate_auth_token---" + hideToken(validate_auth_token_url));
		return validate_auth_token_url;
	}

	/**
	 * Returns an empty string when there is no user info or no token, and the query then ends in
	 * an empty auth_token=. Otherwise it returns the trimmed token.
	 */
	protected static String getToken() {
		String token = "";
		if (user.getUserCenterUser_info() != null && user.getUserCenterUser_info().getAuth_token() != null) {
			token = user.getUserCenterUser_info().getAuth_token().trim();
		}
		return token;
	}

	/**
	 * 当前应用商铺的热门推荐目录
	 */
	public static String getRecommendUrl() {
		String hotUrl = "";
		// Skips chooseAPIEnvironment: Debug uses the beta portal, and every other environment,
		// including OutNetwork, uses the live portal.
		if (ZenriRio.getAPIEnvironment() == ZenriRio.APIEnvironment.Debug) {
			hotUrl = String.format("https://portal.beta.vendor.example/marketing/page/entry?package=%s&platform=%s&auth_token=%s", TinInfo.bundleID(), "android", getToken());
		} else {
			hotUrl = "https://portal.vendor.example/marketing/page/entry?platform=android" + "&package=" + TinInfo.bundleID() + "&auth_token=" + getToken();
		}
		Log.d("test", "getRecommendUrl----" + hideToken(hotUrl));
		return hotUrl;
	}

	/**
	 * 当所有开发商应用商铺的热门推荐目录
	 */
	public static String getLeadRecommendUrl() {
		String hotUrl = "";
		if (ZenriRio.getAPIEnvironment() == ZenriRio.APIEnvironment.Debug) {
			hotUrl = String.format("https://portal.beta.vendor.example/marketing/page/entry?package=%s&platform=%s&auth_token=%s", TinInfo.bundleID(), "android", getToken());
		} else {
			// Outside Debug this URL differs from getRecommendUrl only by no_recommend=1; in Debug
			// both build the same URL.
			hotUrl = "https://portal.vendor.example/marketing/page/entry?platform=android&no_recommend=1" + "&package=" + TinInfo.bundleID() + "&auth_token=" + getToken();
		}
		Log.d("test", "getRecommendUrl----" + hideToken(hotUrl));
		return hotUrl;
	}

	public static String getLeadShareUrl() {
		// A fixed address, the same in every environment and without query parameters.
		String shareUrl = "http://spa.web.vendor.example/html/website/article.html";
		return shareUrl;
	}

	/**
	 * 签到首页
	 */
	public static String get_check_in_info() {
		chooseAPIEnvironment(APIType.get_check_in_info);
		String get_check_in_info_url = s_root_real + "/rest/v1/UserAction/check_in_info" + getUrlPara();
		Log.d("test", "get_check_in_info------" + hideToken(get_check_in_info_url));
		return get_check_in_info_url;
	}

	/**
	 * Like each REST getter here, this joins the root, the path and then the common query, e.g.
	 * s_root_real + "/rest/v1/account/login" +
	 * "?platform=android&app_package_name=...&auth_token=...".
	 */
	public static String get_login() {
		chooseAPIEnvironment(APIType.get_login);
		String get_login_url = s_root_real + "/rest/v1/account/login" + getUrlPara();
		Log.d("test", "get_login------" + hideToken(get_login_url));
		return get_login_url;
	}

	public static String get_login_wx() {
		chooseAPIEnvironment(APIType.get_login_wx);
		String get_login_wx_url = s_root_real + "/rest/v1/account/login_wechat" + getUrlPara();
		Log.d("test", "get_login_wx------" + hideToken(get_login_wx_url));
		return get_login_wx_url;
	}

	public static String get_reg_phone() {
		chooseAPIEnvironment(APIType.get_reg_phone);
		String get_reg_phone_url = s_root_real + "/rest/v1/account/reg_phone" + getUrlPara();
		Log.d("test", "get_reg_phone------------" + hideToken(get_reg_phone_url));
		return get_reg_phone_url;
	}

	public static String get_update_baby_info_reward_items() {
		chooseAPIEnvironment(APIType.get_update_baby_info_reward_items);
		String get_update_baby_info_reward_items_url = s_root_real + "/rest/v1/user/update_baby_info_reward_items" + getUrlPara();
		Log.d("test", "get_update_baby_info_reward_items-----------" + hideToken(get_update_baby_info_reward_items_url));
		return get_update_baby_info_reward_items_url;
	}

	public static String get_user_info() {
		chooseAPIEnvironment(APIType.get_user_info);
		String get_user_info_url = s_root_real + "/rest/v1/user/get_user_info" + getUrlPara();
		Log.d("test", "get_user_info----------" + hideToken(get_user_info_url));
		return get_user_info_url;
	}

	public static String get_reg_email() {
		chooseAPIEnvironment(APIType.get_reg_email);
		String get_reg_email_url = s_root_real + "/rest/v1/account/reg_email" + getUrlPara();
		Log.d("test", "get_reg_email----------" + hideToken(get_reg_email_url));
		return get_reg_email_url;
	}

	public static String get_reg_verify_message() {
		chooseAPIEnvironment(APIType.get_reg_verify_message);
		String get_reg_verify_message_url = s_root_real + "/rest/v1/account/reg_verify_message" + getUrlPara();
		Log.d("test", "get_reg_verify_message---------" + hideToken(get_reg_verify_message_url));
		return get_reg_verify_message_url;
	}

	public static String get_UserPoint() {
		chooseAPIEnvironment(APIType.get_UserPoint);
		String get_UserPoint_url = s_root_real + "/rest/v1/UserPoint/get" + getUrlPara();
		Log.d("test", "get_UserPoint----------" + hideToken(get_UserPoint_url));
		return get_UserPoint_url;
	}

	public static String get_reset_password_phone() {
		chooseAPIEnvironment(APIType.get_reset_password_phone);
		String get_reset_password_phone_url = s_root_real + "/rest/v1/account/reset_password_phone" + getUrlPara();
		Log.d("test", "get_reset_password_phone--------------" + hideToken(get_reset_password_phone_url));
		return get_reset_password_phone_url;
	}

	public static String get_reset_password_verify_message() {
		chooseAPIEnvironment(APIType.get_reset_password_verify_message);
		String get_reset_password_verify_message_url = s_root_real + "/rest/v1/account/reset_password_verify_message" + getUrlPara();
		Log.d("test", "get_reset_password_verify_message--------" + hideToken(get_reset_password_verify_message_url));
		return get_reset_password_verify_message_url;
	}

	public static String get_validate_phone_verify_code() {
		chooseAPIEnvironment(APIType.get_validate_phone_verify_code);
		String get_validate_phone_verify_code_url = s_root_real + "/rest/v1/account/validate_phone_verify_code" + getUrlPara();
		Log.d("test", "get_validate_phone_verify_code----------" + hideToken(get_validate_phone_verify_code_url));
		return get_validate_phone_verify_code_url;
	}

	public static String get_add_new_baby() {
		chooseAPIEnvironment(APIType.get_add_new_baby);
		String get_add_new_baby_url = s_root_real + "/rest/v1/user/add_new_baby" + getUrlPara();
		Log.d("test", "get_add_new_baby---------" + hideToken(get_add_new_baby_url));
		return get_add_new_baby_url;
	}

	public static String get_update_baby_info() {
		chooseAPIEnvironment(APIType.get_update_baby_info);
		String get_update_baby_info_url = s_root_real + "/rest/v1/user/update_baby_info" + getUrlPara();
		Log.d("test", "get_update_baby_info---------" + hideToken(get_update_baby_info_url));
		return get_update_baby_info_url;
	}

	public static String get_upload_header() {
		chooseAPIEnvironment(APIType.get_upload_header);
		String get_upload_header_url = s_root_real + "/rest/v1/Resource/upload_header" + getUrlPara();
		Log.d("test", "get_upload_header----------" + hideToken(get_upload_header_url));
		return get_upload_header_url;
	}

	public static String get_account_exists() {
		chooseAPIEnvironment(APIType.get_account_exists);
		String get_account_exists_url = s_root_real + "/rest/v1/query/account_exists" + getUrlPara();
		Log.d("test", "get_account_exists--------" + hideToken(get_account_exists_url));
		return get_account_exists_url;
	}

	public static String get_check_in() {
		chooseAPIEnvironment(APIType.get_check_in);
		String get_check_in_url = s_root_real + "/rest/v1/UserAction/check_in" + getUrlPara();
		Log.d("test", "get_check_in---------" + hideToken(get_check_in_url));
		return get_check_in_url;
	}

	public static String get_change_password() {
		chooseAPIEnvironment(APIType.get_change_password);
		String get_change_password_url = s_root_real + "/rest/v1/account/change_password" + getUrlPara();
		Log.d("test", "get_change_password--------" + hideToken(get_change_password_url));
		return get_change_password_url;
	}

	public static String get_app_init() {
		chooseAPIEnvironment(APIType.get_app_init);
		String get_app_init_url = s_root_real + "/rest/v1/Conf/app_init" + getUrlPara();
		// Logged under the devlog tag rather than test.
		Log.d("devlog", "get_app_init---------" + hideToken(get_app_init_url));
		return get_app_init_url;
	}

	/**
	 * Opens the query with ?, so callers append further parameters with &. Values are joined as
	 * they are; with package com.example.app and token t1 the result is
	 * "?platform=android&app_package_name=com.example.app&auth_token=t1".
	 */
	private static String getUrlPara() {
		return "?platform=android" + "&app_package_name=" + TinInfo.bundleID() + "&auth_token=" + getToken();
	}

	/**
	 * The statistics endpoints are fixed plain-HTTP addresses and do not depend on the API
	 * environment.
	 */
	public static String getAccessLog() {
		return "http://stat.vendor.example/rest/accessLog/addaccesslog";
	}

	public static String getAccessDurationLog() {
		return "http://stat.vendor.example/rest/packageUseTime/addPackageUseTime";
	}

}
