/*
 * Base commodity: an id, a price and a name, each stored as a plain string.
 */
package com.brinovel.paylib.entity;

/**
 * 商品：编号、价格、名称
 */
public class TinPayCommodity {
	protected String skuId;
	/**
	 * The price is kept exactly as received, as a string, with no numeric parsing.
	 */
	protected String price;
	/**
	 * DateServer stores this value under the same "commdityName" key.
	 */
	protected String commdityName;

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCommdityName() {
		return commdityName;
	}

	public void setCommdityName(String commdityName) {
		this.commdityName = commdityName;
	}
}
