/*
 * Callback pair through which a token check reports its outcome: the auth token on success, or a
 * failure description.
 */
package com.zenririo.userCenter.networkcontroller.impl;

public interface ValidateTokenImpl {
	void onValidateTokenSuccess(String auth_token);
	void onValidateTokenFail(String describe);
}
