/*
 * Check-in status query and access-log helpers, built on the userCenter instance held in the
 * static field user. initNetWork asks for check-in info only when the user is logged in, and calls
 * back only when check-in is allowed. beginAccess stores a prepared parameter set with a start
 * time in the caller's map under the action name. access posts a log entry directly, and the
 * server's reply is ignored.
 */
package com.zenririo.userCenter.networkcontroller;

import android.util.Log;

import com.zenririo.common.TinInfo;
import com.zenririo.common.TinmanUsercenterButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;
import com.zenririo.tinmanserver.userServer.TinCheckImpl;
import com.zenririo.userCenter.userCenter;
import com.zenririo.userCenter.userCenterUrl;

import java.util.Hashtable;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterNet {
	/**
	 * Captured once when the class is initialised, so every method reads the instance returned at
	 * that moment.
	 */
	private static userCenter user = userCenter.getInstance();
	
	/**
	 * @Title: initNetWork
	 * @Description: 进入model层--判断用户的签到情况！
	 */
	public static void initNetWork(final TinCheckImpl checkImpl) {
		Log.i("chenjia", "3------>进入controller层,执行initNetwork()判断签到情况方法");
		if(user.getLoginState()){ //用户已经登录
			TinHttpClient.getInstance().get(userCenterUrl.get_check_in_info(), new TinHttpClientInterface() {
				@Override
				public void onSuccess(String responseString) {
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						// Replies without data, non-200 statuses and allow_check_in false all end
						// silently, so checkImpl hears only about the allowed case.
						if(jsonObject.getInt("status") == 200 && jsonObject.has("data")){
							JSONObject data = jsonObject.getJSONObject("data");
							int continue_days = data.getInt("continue_days");
							boolean allow_check_in = data.getBoolean("allow_check_in");
							if(allow_check_in){ //表示可以签到了 
								// The badge flag is set before the callback, which receives
								// continue_days unchanged.
								TinmanUsercenterButton.ChangeNewState(true);//签到的小红点
								checkImpl.isNeededCheck(continue_days);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(String responseString) {
				}
			});
		} else { //用户未登录  不需要负责操作
			Log.i("chenjia", "用户为登录");
		}
	}
	
	/**
	 * @Title: access
	 * @Description: 调用网络请求记录访问日志的方法
	 */
	public void access(AsyncHttpClient client, String url, String moduleName, 
			String objectName, String actionName){
		Log.i("hansaueing", "3------>进入view层,执行access()方法");
		RequestParams params = new RequestParams();
		params.put("userId", user.getAccount());
		params.put("webUrl", url);
		params.put("package", TinInfo.bundleID());
		// 2 marks Android, as the same field in beginAccess notes.
		params.put("systemFlag", 2);
		params.put("moduleName", moduleName);
		params.put("objectName", objectName);
		params.put("systemVer", "android " + TinInfo.osversion());
		// Both handlers are empty, so a failed log post is neither retried nor reported.
		client.post(userCenterUrl.getAccessLog(), params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
			}
		});
	}

	/**
	 * @Title: beginAccess
	 * @Description: 准备发送模块记录的参数--开始记录网页访问开始的时间
	 */
	public void beginAccess(Hashtable<String, RequestParams> actionMap, String moduleName, 
			String objectName, String actionName){
		Log.i("text", "2------>进入controller层,执行beginAccess方法");
		RequestParams params = new RequestParams();
		params.put("userId", user.getAccount());
		params.put("package", TinInfo.bundleID());
		params.put("systemFlag", 2); //2:Android
		params.put("moduleName", moduleName);
		params.put("objectName", objectName);
		params.put("systemVer", "android " + TinInfo.osversion());
		// Recorded when the parameters are prepared, not when any request is made.
		params.put("startTime", System.currentTimeMillis()); //打开网址的时间：毫秒数
		// An existing entry for the same actionName is replaced, so only the latest start time is
		// kept.
		actionMap.put(actionName, params);
	}
}
