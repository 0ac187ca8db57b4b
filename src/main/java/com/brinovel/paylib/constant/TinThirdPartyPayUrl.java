/*
 * Server endpoints that TinThirdPartyPay uses to create orders and to check them. The check URL
 * expects the order number appended to it.
 */
package com.brinovel.paylib.constant;

public class TinThirdPartyPayUrl {

	// 验证订单接口
	public static final String VALIDATE_ORDER_URL = "https://api.paystore.example/jojosherlock/v1/user/queryOrder?orderNo=";

	public static final String REQUEST_ORDER_NUMBER_URL = "https://api.paystore.example/jojosherlock/v1/user/unifiedTVOrder";

}
