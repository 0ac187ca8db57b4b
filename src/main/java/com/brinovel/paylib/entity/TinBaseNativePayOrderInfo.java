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
	 * @param payInfoJOSN
	 */
	public void toOrder(JSONObject payInfoJOSN){
		try {
			if(payInfoJOSN.has("orderNo")) {
				out_trade_no = payInfoJOSN.getString("orderNo");
			}
			if(payInfoJOSN.has("codeUrl")) {
				code_url = payInfoJOSN.getString("codeUrl");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
