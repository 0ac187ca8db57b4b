/*
 * Callbacks for TinUserService.appInit: init data as JSON, or an error string.
 */
package com.zenririo.tinmanserver.userServer;

import org.json.JSONObject;

public interface TinAppInitImpl {
	public void onAppInitSuccess(JSONObject data);
	public void onAppInitFail(String errorString);
}
