/*
 * Callbacks shared by TinUserService's baby-info check and update calls: an item array, a failure
 * message, or success.
 */
package com.zenririo.tinmanserver.userServer;

import org.json.JSONArray;

public interface TinBabyInfoImpl {

	public void isNeededUpdate(JSONArray jsonArray);

	public void onBabyInfoUpdateFail(String errorString);
	
	public void onBabyInfoUpdatedSuccess();
}
