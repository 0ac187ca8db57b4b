/*
 * Callbacks for TinUserService's check-in calls, carrying a day count, user data as JSON, or plain
 * success or failure.
 */
package com.zenririo.tinmanserver.userServer;

import org.json.JSONObject;

public interface TinCheckImpl {

	public void onCheckSuccess();
	public void isNeededCheck(int continueDays);
	public void onSuccessUpdateInfo(JSONObject data);
	public void onCheckFail();

}
