package com.zenririo.tinmanserver.userServer;

public interface TinVerifyCodeDelegate {

	public void onGetRegVerifyCodeSuccess();

	public void onValidatePhoneVerifyCodeSuccess();

	public void onValidatePhoneVerifyCodeFaild(String errorString);

	public void onGetRegVerifyCodeFaild();

}
