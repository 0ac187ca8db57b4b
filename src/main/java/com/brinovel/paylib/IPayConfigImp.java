/*
 * Supplies per-app payment settings: an Alipay partner id and URLs built from an order or a
 * commodity.
 */
package com.brinovel.paylib;

import com.brinovel.paylib.entity.TinPayCommodity;
import com.brinovel.paylib.entity.TinPayOrderInfo;

public interface IPayConfigImp {
    public String alipayId();
    public String queryOrderUrl(TinPayOrderInfo orderInfo);
    public String commodityUrl(TinPayCommodity paycommodity);
}
