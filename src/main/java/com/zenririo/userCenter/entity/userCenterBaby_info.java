/*
 * Holds five string profile fields and converts them to and from a flat JSON object with matching
 * keys. getByjson checks each key with has and parses it inside its own try. A missing or bad key
 * leaves only that field null, and the other fields are still read.
 */
package com.zenririo.userCenter.entity;

import com.zenririo.userCenter.utils.UICommon;

import org.json.JSONException;
import org.json.JSONObject;

public class userCenterBaby_info {

	 // 家长的 id
	private String id;
	// 家长的 昵称
	private String nickname;
	// 家长的 头像
	private String header;
	// 家长的 生日
	private String birthday;
	// 家长的 性别
	private String gender;

	/**
	 * Null fields are left out of the output, since JSONObject.put with a null value stores no
	 * mapping. Returns "" on JSONException.
	 */
	public String ToJsonString() {
		String json = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", id);
			obj.put("nickname", nickname);
			obj.put("header", header);
			obj.put("birthday", birthday);
			obj.put("gender", gender);
			json = obj.toString();

		} catch (JSONException e) {
			json = "";
			e.printStackTrace();
		}

		return json;
	}
	public static userCenterBaby_info getByjson(JSONObject json){
		userCenterBaby_info baby_info=new userCenterBaby_info();
		if(json.has("id")){
			try {
				// A JSON null becomes a Java null here. Nickname, birthday and header skip a JSON
				// null instead, so those fields keep their default of null.
				baby_info.id = json.isNull("id") ? null : json.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(json.has("nickname")){
			try {
				if((!json.isNull("nickname"))){
					// Nickname and header are trimmed, so " Tom " is stored as "Tom"; birthday is
					// stored untrimmed.
					baby_info.nickname = json.getString("nickname").trim();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(json.has("birthday")){
			try {
				if((!json.isNull("birthday"))){
				baby_info.birthday = json.getString("birthday");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(json.has("gender")){
			try {
				// Gender is read through UICommon.getJsonIsNull instead of the isNull check used
				// for the other keys.
				baby_info.gender =UICommon.getJsonIsNull(json,"gender");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(json.has("header")){
			try {
				if((!json.isNull("header"))){
					baby_info.header = json.getString("header").trim();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return baby_info;
	}
	
	
	public userCenterBaby_info() {
		super();
	}

	/**
	 * The parameter order is id, nickname, birthday, gender, header, which is not the field order;
	 * header comes last.
	 */
	public userCenterBaby_info(String id, String nickname, String birthday,
			String gender, String header) {
		super();
		this.id = id;
		this.nickname = nickname;
		this.birthday = birthday;
		this.gender = gender;
		this.header = header;
	}

	public String getHeader() {
		return header;
	}


	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getGender() {
		return gender;
	}

	@Override
	public String toString() {
		return "userCenterBaby_info [header=" + header
				+ ", id=" + id + ", nickname=" + nickname + ", birthday="
				+ birthday + ", gender=" + gender + "]";
	}
}
