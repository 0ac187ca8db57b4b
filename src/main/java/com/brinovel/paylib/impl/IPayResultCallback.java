/*
 * Receives payment outcomes for a commodity (success, or failure with a message) and the QR-code
 * URL of an order.
 */
package com.brinovel.paylib.impl;

import com.brinovel.paylib.entity.TinPayCommodity;

public interface IPayResultCallback {
	void onPaySuccess(TinPayCommodity commodity);
	void onPayFail(TinPayCommodity commodity,String msg);
	void onPayGetQRUrl (String url);
}
