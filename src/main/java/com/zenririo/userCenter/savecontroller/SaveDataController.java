/*
 * Singleton that moves server JSON responses into the shared userCenter instance and into local
 * storage. Account credentials are set and persisted, then passed to loginSuccess. The point rule
 * is serialized into the "usercenterdata" preferences. Baby info is saved and then reported to
 * native code. JSON errors are printed and otherwise swallowed, so callers get no failure signal.
 */
package com.zenririo.userCenter.savecontroller;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenririo.common.ZenriRio;
import com.zenririo.userCenter.entity.integrationRole;
import com.zenririo.userCenter.entity.userCenterBaby_info;
import com.zenririo.userCenter.userCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveDataController {
	private userCenter user=userCenter.getInstance();
	private static SaveDataController mySaveDataController=null;
	private SaveDataController(){}
	public static SaveDataController getInstance(){
		return mySaveDataController==null?(mySaveDataController=new SaveDataController()):mySaveDataController;
	}
	
	public void saveAccountInfo(String account_type, String account, String password,JSONObject jsonObject) {
		user.setAccount(account);
		user.setPassword(password);
		user.setAccount_type(account_type);
		// Credentials are set and persisted before loginSuccess receives the response.
		user.saveAccountAndPassword();

		user.loginSuccess(jsonObject);
	}

	public void saveIntegrationRole(JSONObject jsonObject) {
		try {
			// Expects the rule under data.point_rule; a missing key throws JSONException, and the
			// whole write is skipped.
			integrationRole role = integrationRole
					.getByjson(jsonObject.getJSONObject("data")
							.getJSONObject("point_rule"));
			// A null role leaves any previously stored rule untouched.
			if (role != null) {
				SharedPreferences preferences = ZenriRio.mContext
						.getSharedPreferences("usercenterdata", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("integrationRole_json",
						role.ToJsonString());
				// commit writes synchronously, so the value is stored by the time this method
				// returns.
				editor.commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	

	public void saveBabyInfo(JSONObject jsonObject) {
		try {
			user.setUserCenterBaby_info(userCenterBaby_info.getByjson(jsonObject.getJSONObject(
					"data").getJSONObject("baby_info")));
			user.saveUserInfo();
			// UnsatisfiedLinkError is ignored so the save still completes when the native method
			// is not linked.
			try {
				userCenter.nativeUpdateUserInfoSuccess();
			} catch (UnsatisfiedLinkError e) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
}
