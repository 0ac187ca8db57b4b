/*
 * Holds an auth token, account id, email, phone and an int WeChat-bind flag. ToJsonString nests
 * these under "auth_info", "bind_info" and "user_info". getByjson takes those three objects as
 * separate arguments, so output of ToJsonString can be read back by passing each sub-object. Only
 * the token and the bind flag have setters.
 */
package com.zenririo.userCenter.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class userCenterUser_info {
	// key
	private String auth_token;
	// 账号 id
	private String id;
	// Email
	private String email;
	// Phone
	private String phone;
	//是否绑定微信
	private int isWechatBind;

	public String ToJsonString() {
		String json = "";
		try {
			JSONObject authInfo = new JSONObject();
			authInfo.put("auth_token", auth_token);
			
			JSONObject bindInfo = new JSONObject();
			// The bind flag is written as the int under "wechat", not as a boolean.
			bindInfo.put("wechat", isWechatBind);

			JSONObject userInfo = new JSONObject();
			userInfo.put("id", id);
			userInfo.put("email", email);
			userInfo.put("phone", phone);
			
			JSONObject root = new JSONObject();
			root.put("auth_info", authInfo);
			root.put("bind_info", bindInfo);
			root.put("user_info", userInfo);
			json = root.toString();

		} catch (JSONException e) {
			json = "";
			e.printStackTrace();
		}

		return json;
	}
	/**
	 * userObj and bindObj may be null, in which case the token or bind flag keeps its default.
	 * userInfo is used without a null check, so it must be non-null. Each key is parsed in its own
	 * try.
	 */
	public static userCenterUser_info getByjson(JSONObject userObj,JSONObject userInfo,JSONObject bindObj){
		userCenterUser_info user_info = new userCenterUser_info();
		if((userObj!=null)){
		if(userObj.has("auth_token")){
			try {
				user_info.auth_token = userObj.getString("auth_token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		}
		if((bindObj!=null)){
		if(bindObj.has("wechat")){
			try {
				user_info.isWechatBind= bindObj.getInt("wechat");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		}
		if(userInfo.has("id")){
			try {
				// id has no isNull check, unlike email and phone. Those two leave the field null
				// when the JSON value is null.
				user_info.id = userInfo.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(userInfo.has("email")){
			try {
				if((!userInfo.isNull("email"))){
				user_info.email = userInfo.getString("email");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(userInfo.has("phone")){
			try {
				if((!userInfo.isNull("phone"))){
				user_info.phone = userInfo.getString("phone");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return user_info;
	}
	
	
	
	public userCenterUser_info() {
		super();
	}

	public userCenterUser_info(String auth_token, String id, String email,
			String phone, int isWechatBind) {
		super();
		this.auth_token = auth_token;
		this.id = id;
		this.email = email;
		this.phone = phone;
		this.isWechatBind = isWechatBind;
	}

	public void setAuth_token(String auth_token) {
		this.auth_token = auth_token;
	 }

	public String getAuth_token() {
		return auth_token;
	}

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public void setWechatBind(int isWechatBind) {
		this.isWechatBind = isWechatBind;
	}

	/**
	 * Returns the stored int, 0 when "wechat" was absent, rather than a boolean.
	 */
	public int isWechatBind() {
		return isWechatBind;
	}
	}
