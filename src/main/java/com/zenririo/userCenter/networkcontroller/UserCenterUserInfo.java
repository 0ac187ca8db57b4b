/*
 * Baby-info requests. saveBabyInfo POSTs the edited info and, on status 200, stores the reply
 * through SaveDataController before notifying babyInfoImpl. checkUpdateItem POSTs with no params
 * and hands the data array to isNeededUpdate. saveBabyInfo reports every failure as
 * onBabyInfoUpdateFail(null), while checkUpdateItem makes no call on any failure.
 */
package com.zenririo.userCenter.networkcontroller;

import android.util.Log;

import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;
import com.zenririo.tinmanserver.userServer.TinBabyInfoImpl;
import com.zenririo.userCenter.savecontroller.SaveDataController;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterUserInfo {

	/**
	 * @Title: saveBabyInfo
	 * @Description: 保存Baby的用户信息
	 */
	public static void saveBabyInfo(String url, Map<String, String> params, 
			final TinBabyInfoImpl babyInfoImpl) {
		Log.i("text", "用户中心用户信息controller层$保存baby信息");
		TinHttpClient.getInstance().post(url, params, new TinHttpClientInterface() {
			@Override
			public void onSuccess(String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					if(jsonObject.getInt("status") == 200){
						Log.i("chenjia", "保存用户信息返回json="+responseString);
						// Stored before the success callback so the listener sees the saved info.
						SaveDataController.getInstance().saveBabyInfo(jsonObject);
						babyInfoImpl.onBabyInfoUpdatedSuccess();
					} else {
						Log.i("text", ""+jsonObject.getInt("status"));
						// The status is only logged; the listener gets null, the same as for bad
						// JSON or a network failure.
						babyInfoImpl.onBabyInfoUpdateFail(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					babyInfoImpl.onBabyInfoUpdateFail(null);
				}
			}

			@Override
			public void onFailure(String responseString) {
				babyInfoImpl.onBabyInfoUpdateFail(null);
			}
		});
	}
	
	/**
	 * @Title: checkUpdateItem
	 * @Description: 检查baby信息有无更新
	 */
	public static void checkUpdateItem(String url, final TinBabyInfoImpl babyInfoImpl) {
		Log.i("text", "用户中心用户信息controller层$检查baby信息有无更改");
		TinHttpClient.getInstance().post(url,null,new TinHttpClientInterface() {
			@Override
			public void onSuccess(String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					if(jsonObject.getInt("status") == 200){
						// getJSONArray throws if data is missing or not an array; that lands in
						// the catch, and no callback runs.
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						babyInfoImpl.isNeededUpdate(jsonArray);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String responseString) {
			}
		});
	}

}
