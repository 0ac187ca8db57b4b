/*
 * WeChat order parsed from the server's payment JSON. Its fields are later copied one by one into
 * a WeChat PayReq by TinWechatNativePay.pay.
 */
package com.brinovel.paylib.entity;

import org.json.JSONObject;

/**
 * 微信支付订单：除订单号和二维码地址外，还有调起微信支付所需的参数
 */
public class WechatOderInfo extends TinBaseNativePayOrderInfo {
	private String appid;
	private String partnerid;
	private String prepayid;
	private String packageValue;
	private String noncestr;
	private String timestamp;
	private String sign;

	@Override
	public void toOrder(JSONObject payInfoJson) {
		// super reads the base order fields before the WeChat-specific ones.
		super.toOrder(payInfoJson);
		appid = payInfoJson.optString("appid", null);
		partnerid = payInfoJson.optString("partnerid", null);
		prepayid = payInfoJson.optString("prepayid", null);
		// The JSON key is "package", which is a Java keyword, so the value is held in
		// packageValue.
		packageValue = payInfoJson.optString("package", null);
		noncestr = payInfoJson.optString("noncestr", null);
		// The timestamp stays a string because PayReq.timeStamp takes the value as text.
		timestamp = payInfoJson.optString("timestamp", null);
		// This sign belongs to the WeChat request. It is sent unchanged, not computed on the
		// client.
		sign = payInfoJson.optString("sign", null);
	}

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
