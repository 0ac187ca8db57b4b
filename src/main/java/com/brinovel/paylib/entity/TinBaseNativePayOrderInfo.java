/*
 * Holds an order number and a code URL parsed from a server JSON object.
 */
package com.brinovel.paylib.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单信息：订单号和二维码地址
 */
public class TinBaseNativePayOrderInfo{

	private String out_trade_no;
	private String code_url;

	public String getCode_url() {
		return code_url;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	/**
	 * 从服务器返回的JSON中解析订单信息
	 * @param payInfoJson
	 */
	public void toOrder(JSONObject payInfoJson){
		// Each key is copied only if present, so a missing key keeps the earlier value, which is
		// null on a fresh object.
		try {
			if(payInfoJson.has("orderNo")) {
				out_trade_no = payInfoJson.getString("orderNo");
			}
			if(payInfoJson.has("codeUrl")) {
				code_url = payInfoJson.getString("codeUrl");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
