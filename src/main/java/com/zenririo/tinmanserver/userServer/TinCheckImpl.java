package com.zenririo.tinmanserver.userServer;

import org.json.JSONObject;

public interface TinCheckImpl {

	public void onCheckSuccess();
	public void isNeededCheck(int needCheckType);
	public void onSuccessUpdateInfo(JSONObject data);
	public void onCheckFail();

}
