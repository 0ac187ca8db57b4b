/*
 * POSTs a password change and maps the JSON status onto TinChangePwdImpl: success on 200,
 * otherwise failure with the status as a string, and null on a parse or network failure.
 */
package com.zenririo.userCenter.networkcontroller;

import android.util.Log;

import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;
import com.zenririo.tinmanserver.userServer.TinChangePwdImpl;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwd {

	/**
	 * @Title: updatePwd
	 * @Description: 更新密码
	 */
	public static void updatePwd(String url, Map<String, String> params, 
			final TinChangePwdImpl changePwdImpl) {
		Log.i("text", "更新密码的model层");
		TinHttpClient.getInstance().post(url, params, new TinHttpClientInterface() {
			@Override
			public void onSuccess(String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.getInt("status");
					if(code == 200){
						changePwdImpl.onChangePwdSuccess();
					} else {
						Log.i("text", "code="+code);
						// For example, a status of 40300 reaches onChangePwdFail as "40300".
						changePwdImpl.onChangePwdFail(code+"");
					}
				} catch (JSONException e) {
					// The exception is not logged here; the null reason is the only sign that the
					// reply could not be read.
					changePwdImpl.onChangePwdFail(null);
				}
			}

			@Override
			public void onFailure(String responseString) {
				changePwdImpl.onChangePwdFail(null);
			}
		});
		
	}
}
