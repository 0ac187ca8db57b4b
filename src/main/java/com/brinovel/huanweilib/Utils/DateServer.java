/*
 * Singleton that saves the latest Huawei order to the "huawei_pay" SharedPreferences file and
 * rebuilds it later. savePayInfo writes the order and getPayInfo reads it back. An empty requestId
 * marks that no order is held.
 */
package com.brinovel.huanweilib.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brinovel.huanweilib.entity.HuaweiBuyInfo;
import com.brinovel.huanweilib.entity.TinHuaweiCommodity;
import com.zenririo.common.TinBaseApplication;

/**
 * 保存最近一次华为订单，供下次支付前校验
 */
public class DateServer {
	private static DateServer instance;

	/**
	 * The file is opened through the application instance, so this works whichever activity is
	 * current.
	 */
	private SharedPreferences preferences() {
		return TinBaseApplication.getInstance().getSharedPreferences("huawei_pay", Context.MODE_PRIVATE);
	}

	public static DateServer getInstance() {
		if (instance == null) {
			instance = new DateServer();
		}
		return instance;
	}

	public void savePayInfo(HuaweiBuyInfo info) {
		// requestId is always written. Saving an empty one is how the order gets cleared.
		SharedPreferences.Editor editor = preferences().edit().putString("requestId", info.getRequestId());
		if (info.getCommodity() == null) {
			// Removing the commodity keys stops getPayInfo from pairing a new requestId with a
			// previous order's item.
			editor.remove("skuId").remove("price").remove("commdityName").remove("orderNo");
		} else {
			editor.putString("skuId", info.getCommodity().getSkuId())
					.putString("price", info.getCommodity().getPrice())
					.putString("commdityName", info.getCommodity().getCommdityName())
					.putString("orderNo", info.getCommodity().getCommodityOrderNumber());
		}
		// commit writes synchronously, so a getPayInfo call right after this sees the new values.
		editor.commit();
	}

	/** 没有订单，或订单已清空(requestId为空)时返回null */
	public HuaweiBuyInfo getPayInfo() {
		SharedPreferences preferences = preferences();
		String requestId = preferences.getString("requestId", null);
		if (TextUtils.isEmpty(requestId)) {
			return null;
		}
		// When getPayInfo returns a result, the commodity is never null. Its fields are null if
		// the keys were removed.
		TinHuaweiCommodity commodity = new TinHuaweiCommodity();
		commodity.setSkuId(preferences.getString("skuId", null));
		commodity.setPrice(preferences.getString("price", null));
		commodity.setCommdityName(preferences.getString("commdityName", null));
		commodity.setCommodityOrderNumber(preferences.getString("orderNo", null));
		HuaweiBuyInfo info = new HuaweiBuyInfo();
		info.setCommodity(commodity);
		info.setRequestId(requestId);
		return info;
	}
}
