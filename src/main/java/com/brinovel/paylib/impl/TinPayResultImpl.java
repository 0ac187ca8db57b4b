/*
 * Reports a payment's outcome for a commodity: success, or failure with a message.
 */
package com.brinovel.paylib.impl;

import com.brinovel.paylib.entity.TinPayCommodity;

public interface TinPayResultImpl {
	void onPaySuccess(TinPayCommodity commodity);
	void onPayFail(TinPayCommodity commodity,String msg);
}
