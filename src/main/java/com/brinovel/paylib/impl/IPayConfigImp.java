/*
 * Supplies a native payment flow with the order-query URL for an order, the URL for a commodity,
 * and the value of alipayId().
 */
package com.brinovel.paylib.impl;

import com.brinovel.paylib.entity.TinBaseNativePayCommodity;
import com.brinovel.paylib.entity.TinBaseNativePayOrderInfo;

public interface IPayConfigImp {

	String queryOrderUrl (TinBaseNativePayOrderInfo orderInfo);
	String commodityUrl (TinBaseNativePayCommodity commodity);
	String alipayId();

}
