/*
 * Holds one Huawei purchase: the commodity and the payment request id. DateServer stores it and
 * restores it.
 */
package com.brinovel.huanweilib.entity;

import com.brinovel.paylib.entity.TinThirdPartyPayCommodity;

/**
 * 华为的一次购买：商品和支付请求号
 */
public class HuaweiBuyInfo {
	private TinThirdPartyPayCommodity commodity;
	/**
	 * DateServer treats a null or empty requestId as meaning there is no saved order.
	 */
	private String requestId;

	public TinThirdPartyPayCommodity getCommodity() {
		return commodity;
	}

	public void setCommodity(TinThirdPartyPayCommodity commodity) {
		this.commodity = commodity;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
}
