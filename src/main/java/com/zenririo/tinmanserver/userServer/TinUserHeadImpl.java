/*
 * Callbacks passed to TinUserService.uploadUserHead: upload success, failure with a message, or
 * showUserHead.
 */
package com.zenririo.tinmanserver.userServer;

public interface TinUserHeadImpl {

	public void onUploadheadSuccess();

	public void onUploadHeadFail(String errorString);

	public void showUserHead();

}
