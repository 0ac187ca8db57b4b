/*
 * Sends a GET to the token-check url and reports to ValidateTokenImpl. Status 200 calls
 * onValidateTokenSuccess. Any other status starts userCenter's userLogin instead of a failure
 * callback, and parse or network failures call onValidateTokenFail.
 */
package com.zenririo.userCenter.networkcontroller;

import android.util.Log;

import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;
import com.zenririo.userCenter.networkcontroller.impl.ValidateTokenImpl;
import com.zenririo.userCenter.userCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateToken {
	/**
	 * @Title: validateToken
	 * @Description: 验证token是否有效
	 */
	public static void validateToken(final String url, final ValidateTokenImpl validateTokenImpl) {
		Log.i("chenjia", "验证Token222");
		TinHttpClient.getInstance().get(url, new TinHttpClientInterface() {
			@Override
			public void onSuccess(String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					Log.i("chenjia", jsonObject.getInt("status")+"");
					if(jsonObject.getInt("status") == 200){
						validateTokenImpl.onValidateTokenSuccess("token有效");
					} else { //token无效--重新登录
						// validateTokenImpl receives no call on this path; only userLogin runs.
						userCenter.getInstance().userLogin();
					}
				} catch (JSONException e) {
					validateTokenImpl.onValidateTokenFail("获取token失败");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String responseString) {
				validateTokenImpl.onValidateTokenFail("获取token失败");
			}
		});
	}
}
