/*
 * Callbacks for TinUserService's email and phone registration calls: success, a failure message,
 * or onValidateOnPhoneRegNewAccount.
 */
package com.zenririo.tinmanserver.userServer;

public interface TinRegImpl {
	public void onValidateOnPhoneRegNewAccount();
	public void onRegSuccess();
	public void onRegFail(String errorString);
}
