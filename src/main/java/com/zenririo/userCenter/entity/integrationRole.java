/*
 * Holds seven int reward values, one per user action, and converts them to and from a nested JSON
 * object. The values sit in three groups: "account", "update_account_info" and "appcenter_events".
 * ToJsonString builds that nesting and getByjson reads it back. Fields are set only by the
 * constructors or by parsing, because there are no setters.
 */
package com.zenririo.userCenter.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class integrationRole {

	// 活动 account 注册
	private int accountreg;
	// 活动 account 升级一级
	private int account_upgrade_one_level;
	// 活动 更新家长头像
	private int update_baby_header;
	// 活动 更新家长昵称
	private int update_baby_nickname;
	// 活动 更新家长生日
	private int update_baby_birthday;
	// 活动 更新家长性别
	private int update_baby_gender;
	// 活动 应用中心签到
	private int check_in;

	/**
	 * Returns "" when a JSONException occurs, never partial JSON, so callers must treat an empty
	 * string as failure.
	 */
	public String ToJsonString() {
		String json = "";

		try {
			JSONObject account = new JSONObject();
			// JSON key names differ from the field names; for example, accountreg is written as
			// "reg" inside "account".
			account.put("reg", accountreg);
			account.put("upgrade_one_level", account_upgrade_one_level);

			JSONObject accountInfo = new JSONObject();
			accountInfo.put("update_baby_header", update_baby_header);
			accountInfo.put("update_baby_nickname", update_baby_nickname);
			accountInfo.put("update_baby_birthday", update_baby_birthday);
			accountInfo.put("update_baby_gender", update_baby_gender);
			

			JSONObject events = new JSONObject();
			events.put("check_in", check_in);


			JSONObject role = new JSONObject();
			role.put("account", account);
			role.put("update_account_info", accountInfo);
			role.put("appcenter_events", events);
			json = role.toString();

		} catch (JSONException e) {
			json = "";
			e.printStackTrace();
		}

		return json;
	}
	/**
	 * json must be non-null, because has is called on it directly. Each group is parsed inside its
	 * own try, so a bad group leaves only its own fields at 0. Inside a group, fields read before
	 * a failing getInt keep their values. For example, if "upgrade_one_level" is missing,
	 * accountreg is set and account_upgrade_one_level stays 0. Errors are swallowed without
	 * logging.
	 */
	public static integrationRole getByjson(JSONObject json){
		integrationRole integrationRole=new integrationRole();
		try {
			// A missing group is skipped, so its fields keep the default 0.
			if(json.has("account")){
				JSONObject account = json.getJSONObject("account");
				integrationRole.accountreg=  account.getInt("reg");
				integrationRole.account_upgrade_one_level=  account.getInt("upgrade_one_level");	
			}
		} catch (Exception e) {
		}
		try {
			if(json.has("update_account_info")){
				JSONObject accountInfo = json.getJSONObject("update_account_info");
				integrationRole.update_baby_header=  accountInfo.getInt("update_baby_header");
				integrationRole.update_baby_nickname = accountInfo.getInt("update_baby_nickname"); 
				integrationRole.update_baby_birthday = accountInfo.getInt("update_baby_birthday"); 
				integrationRole.update_baby_gender = accountInfo.getInt("update_baby_gender"); 

			}
		} catch (Exception e) {
		}

		// check_in is the only field in the "appcenter_events" group, so this block sets or skips
		// it alone.
		try {
			if(json.has("appcenter_events")){
				JSONObject events = json.getJSONObject("appcenter_events");
				integrationRole.check_in = events.getInt("check_in");
			}
		} catch (Exception e) {
		}
		return integrationRole;
	}
	
	
	
	/**
	 * All seven values start at 0, the same result getByjson gives for an empty object.
	 */
	public integrationRole() {
		super();
	}


	public integrationRole(int accountreg, int account_upgrade_one_level,
			int update_baby_header, int update_baby_nickname,
			int update_baby_birthday, int update_baby_gender, int check_in) {
		super();
		this.accountreg = accountreg;
		this.account_upgrade_one_level = account_upgrade_one_level;
		this.update_baby_header = update_baby_header;
		this.update_baby_nickname = update_baby_nickname;
		this.update_baby_birthday = update_baby_birthday;
		this.update_baby_gender = update_baby_gender;
		this.check_in = check_in;
	}

	public int getAccountreg() {
		return accountreg;
	}

	public int getAccount_upgrade_one_level() {
		return account_upgrade_one_level;
	}

	public int getUpdate_baby_header() {
		return update_baby_header;
	}

	public int getUpdate_baby_nickname() {
		return update_baby_nickname;
	}

	public int getUpdate_baby_birthday() {
		return update_baby_birthday;
	}

	public int getUpdate_baby_gender() {
		return update_baby_gender;
	}

	public int getCheck_in() {
		return check_in;
	}

	@Override
	public String toString() {
		return "integrationRole [accountreg=" + accountreg
				+ ", account_upgrade_one_level=" + account_upgrade_one_level
				+ ", update_baby_header=" + update_baby_header
				+ ", update_baby_nickname=" + update_baby_nickname
				+ ", update_baby_birthday=" + update_baby_birthday
				+ ", update_baby_gender=" + update_baby_gender + ", check_in="
				+ check_in + "]";
	}


	

	
}
