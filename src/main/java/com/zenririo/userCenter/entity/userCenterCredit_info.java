/*
 * Holds five int level and point figures, converts them to and from flat JSON, and derives a 0–9
 * progress step within the current level. getByjson reads each key independently, so a missing or
 * non-int key leaves that field at 0 and logs the error. getupgradeLevel uses only
 * has_exp_in_current_level and total_exp_to_next_level.
 */
package com.zenririo.userCenter.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class userCenterCredit_info {

	 //家长对应的模块经验值
	private int user_exp;
	// 家长所拥有的积分
	private int user_point;
	// 家长的等级
	private int user_level;
	// 当前升级需要的总经验值
	private int total_exp_to_next_level;
	// 当前等级已有的经验值
	private int has_exp_in_current_level;

	/**
	 * Builds a flat object whose keys match the field names; returns "" if a put fails.
	 */
	public String ToJsonString() {
		String json = "";
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_exp", user_exp);
			obj.put("user_point", user_point);
			obj.put("user_level", user_level);
			obj.put("total_exp_to_next_level", total_exp_to_next_level);
			obj.put("has_exp_in_current_level", has_exp_in_current_level);
			json = obj.toString();
		} catch (JSONException e) {
			json = "";
			e.printStackTrace();
		}

		return json;
	}
	/**
	 * json must be non-null. Keys are read one by one, and a failure on one key does not stop the
	 * rest.
	 */
	public static userCenterCredit_info getByjson(JSONObject json){
		userCenterCredit_info _info=new userCenterCredit_info();
		if(json.has("user_exp")){
			try {
				_info.user_exp = json.getInt("user_exp");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(json.has("user_point")){
			try {
				_info.user_point = json.getInt("user_point");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(json.has("user_level")){
			try {
				_info.user_level =json.getInt("user_level");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(json.has("total_exp_to_next_level")){
			try {
				_info.total_exp_to_next_level =json.getInt("total_exp_to_next_level");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(json.has("has_exp_in_current_level")){
			try {
				_info.has_exp_in_current_level =json.getInt("has_exp_in_current_level");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return _info;
	}
	
	public userCenterCredit_info() {
		super();
	}

	public userCenterCredit_info(int user_exp, int user_point, int user_level,
			int total_exp_to_next_level, int has_exp_in_current_level) {
		super();
		this.user_exp = user_exp;
		this.user_point = user_point;
		this.user_level = user_level;
		this.total_exp_to_next_level = total_exp_to_next_level;
		this.has_exp_in_current_level = has_exp_in_current_level;
	}

	public int getUser_exp() {
		return user_exp;
	}

	public int getUser_point() {
		return user_point;
	}

	public int getUser_level() {
		return user_level;
	}

	public int getTotal_exp_to_next_level() {
		return total_exp_to_next_level;
	}

	public int getHas_exp_in_current_level() {
		return has_exp_in_current_level;
	}

	/**
	 * 获取当前等级的升级进度（0-9）
	 */
	public int getupgradeLevel() {
		// Progress is 0 when total_exp_to_next_level is 0 or the result would reach 10.
		int upgradeLevel=0;
		if(total_exp_to_next_level==0){
		}else{
			// The divisor is total_exp_to_next_level plus has_exp_in_current_level. For example,
			// has = 30 and total = 70 gives 30 / 100 * 10 = 3.0, so the result is 3. The int cast
			// truncates, so 9.9 becomes 9.
			double tempLevel = (double) has_exp_in_current_level/ (double) (total_exp_to_next_level+has_exp_in_current_level) * 10;
			upgradeLevel=(int)tempLevel;
			// Only a ratio of 1 or more reaches 10, and such a result is reported as 0 rather than
			// 10.
			if(upgradeLevel>=10){
				upgradeLevel=0;
			}
		}
		return upgradeLevel;
	}
	@Override
	public String toString() {
		return "userCenterCredit_info [user_exp=" + user_exp + ", user_point="
				+ user_point + ", user_level=" + user_level
				+ ", total_exp_to_next_level=" + total_exp_to_next_level
				+ ", has_exp_in_current_level=" + has_exp_in_current_level
				+ "]";
	}

}
