/*
 * Result callbacks for TinUserService.logInWithUserName: success, or failure with a message.
 */
package com.zenririo.tinmanserver.userServer;

public interface TinLoginImpl {
	public void onLoginSuccess();
	public void onLoginFail(String errorString);
}
