/*
 * Alipay order parsed from the server's payment JSON, adding sign, subject and price to the base
 * order fields.
 */
package com.brinovel.paylib.entity;

import org.json.JSONObject;

/**
 * 支付宝订单：除订单号和二维码地址外，还有签名、商品名和价格
 */
public class AlipayOrderInfo extends TinBaseNativePayOrderInfo {
	private String sign;
	private String subject;
	private String price;

	@Override
	public void toOrder(JSONObject payInfoJson) {
		// The base class reads the shared order fields first. This class then adds its own.
		super.toOrder(payInfoJson);
		// A missing key leaves the field null instead of an empty string.
		sign = payInfoJson.optString("sign", null);
		subject = payInfoJson.optString("subject", null);
		price = payInfoJson.optString("price", null);
	}

	public String getSign() {
		return sign;
	}

	public String getSubject() {
		return subject;
	}

	public String getPrice() {
		return price;
	}
}
