/*
 * Result callbacks for TinUserService.findPasswordService: success, or failure with a message.
 */
package com.zenririo.tinmanserver.userServer;

public interface TinFindPwdImpl {
	public void onFindPwdSuccess();
	public void onFindPwdFail(String errorString);
}
