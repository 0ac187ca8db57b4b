/*
 * Adds a callback that receives a QR-code URL to the payment success and failure callbacks.
 */
package com.brinovel.paylib.impl;

public interface TinBaseNativePayResultImpl extends TinPayResultImpl{
	void onPayGetQRUrl (String url);
}
