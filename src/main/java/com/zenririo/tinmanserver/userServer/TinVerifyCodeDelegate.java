/*
 * Callbacks shared by TinUserService's verify-code, code-validation and password-reset calls; only
 * the validation failure carries a message.
 */
package com.zenririo.tinmanserver.userServer;

public interface TinVerifyCodeDelegate {

	public void onGetRegVerifyCodeSuccess();

	public void onValidatePhoneVerifyCodeSuccess();

	public void onValidatePhoneVerifyCodeFailed(String errorString);

	public void onGetRegVerifyCodeFailed();

}
