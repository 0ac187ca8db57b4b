/*
 * Adds an order number to the base commodity, fills name, price and order number from the
 * pre-order reply, and renders the commodity as text or JSON.
 */
package com.brinovel.paylib.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class TinThirdPartyPayCommodity extends TinPayCommodity {

	private String commodityOrderNumber;

	public String getCommodityOrderNumber() {
		return commodityOrderNumber;
	}

	public void setCommodityOrderNumber(String commodityOrderNumber) {
		this.commodityOrderNumber = commodityOrderNumber;
	}

	@Override
	public String toString() {
		return "TinTVPayCommodity [skuId=" + skuId
				+ ", commodityOrderNumber=" + commodityOrderNumber + ", price=" + price + ", commdityName=" + commdityName
				+ "]";
	}

	public String toJsonString(){
		JSONObject jsonObject;
		// Returned unchanged if building the JSON throws.
		String jsonString = "Error Json";
		try {
			jsonObject = new JSONObject();
			// With org.json, put with a null value removes the key, so fields that were never set
			// are left out of the output.
			jsonObject.put("skuId", skuId);
			jsonObject.put("commodityOrderNumber", commodityOrderNumber);
			jsonObject.put("price", price);
			jsonObject.put("commdityName", commdityName);
			jsonString = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * 将返回的服务器数据解析生成支付所需要的参数
	 */
	public void toPayParam(JSONObject jsonObject){
		String commdityName;
		int price;
		String commodityOrderNumber;
			// All three values are read into locals before any field is assigned, so a missing key
			// or a wrong type leaves the commodity unchanged.
			try {
				JSONObject data = jsonObject.getJSONObject("data");
				// 参数一 商品名字
				commdityName = data
						.getString("productName");
				// 参数二 商品价格
				price = data
						.getInt("payPrice");
				// 参数三 商品订单号
				commodityOrderNumber = data
						.getString("orderNo");
				this.commdityName = commdityName;
				// payPrice is read as an int and stored as text; for example, 600 becomes "600".
				this.price = String.valueOf(price);
				this.commodityOrderNumber = commodityOrderNumber;
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
}
