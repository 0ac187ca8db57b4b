/*
 * Result callbacks for TinUserService.changePassword: success, or failure with a message.
 */
package com.zenririo.tinmanserver.userServer;

public interface TinChangePwdImpl {

	public void onChangePwdSuccess();

	public void onChangePwdFail(String errorString);
}
