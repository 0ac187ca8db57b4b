/*
 * Runs a server-side payment order in two phases. prepay posts the commodity SKU, channel and
 * trade type to the configured order URL; on success it lets the subclass build and act on the
 * order info. onGetPayResult then queries the order URL repeatedly. It stops when the server
 * reports the order paid, a failure status arrives, the retry window closes, or cancelQueryOrder
 * stops it. Outcomes reach the caller only through the callback stored by prepay, so prepay must
 * run before polling.
 */
package com.brinovel.paylib;

import android.app.Activity;
import android.util.Log;

import com.brinovel.paylib.entity.TinBaseNativePayCommodity;
import com.brinovel.paylib.entity.TinBaseNativePayOrderInfo;
import com.brinovel.paylib.impl.IPayConfigImp;
import com.brinovel.paylib.impl.TinBaseNativePayResultImpl;
import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;
import com.zenririo.http.TinHttpRequestHandle;
import com.zenririo.userCenter.networkcontroller.NetWorkController;
import com.zenririo.userCenter.networkcontroller.impl.ValidateTokenImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TinBaseNativePay extends TinPay {

	protected TinBaseNativePayResultImpl callback;
	protected Activity activity;
	protected TinBaseNativePayCommodity commodity;

	protected TinBaseNativePayOrderInfo orderInfo;
	protected IPayConfigImp payConfig;

	// not first pay but first polling , add timer;
	private boolean isFirstPolling = true;
	/**
	 * Reset to false at the start of every poll and set true only when isPay is 1, so a late
	 * failure callback cannot report failure after success.
	 */
	private boolean isPaySuccess;
	/**
	 * Cleared by a confirmed payment or by cancelQueryOrder; each retry checks it after its
	 * one-second sleep, so clearing it stops the loop before the next request.
	 */
	protected boolean isContinuePolling = true;

	private TinHttpRequestHandle queryOrderRequest;

	// @ make sure not over time
	private static final int POLLING_OVER_TIME = 5000;

	/**
	 * Start of the polling window, taken on this instance's first poll and never reset, so later
	 * polls by the same instance measure from that first poll.
	 */
	private long time;

	public TinBaseNativePay(Activity contextActivity, IPayConfigImp paramsConfig) {
		activity = contextActivity;
		payConfig = paramsConfig;
	}

	public abstract int getSource();

	protected abstract String getTradeType();

	protected abstract String getChannel();

	protected abstract TinBaseNativePayOrderInfo getOrderInfo();

	protected abstract void onGetOrder();

	public void prepay(final TinBaseNativePayCommodity payCommodity, final TinBaseNativePayResultImpl resultCallback) {
		commodity = payCommodity;
		callback = resultCallback;
		String url = payConfig.commodityUrl(commodity);
		Map<String, String> objects = new HashMap<>();
		objects.put("productSkuId", commodity.getSkuId());
		objects.put("payTag", getChannel());
		objects.put("tradeType", getTradeType());

		TinHttpClient.getInstance().post(url, objects, new TinHttpClientInterface() {

			@Override
			public void onSuccess(String responseString) {
				try {
					Log.i("paylib","responseString="+responseString);
					JSONObject object = new JSONObject(responseString);
					int status = object.getInt("status");
					if (status == 200) {
						// Status 200 is the only path that creates an order: the subclass supplies
						// an empty order-info object, it is filled from the "data" object, and
						// onGetOrder then acts on it.
						orderInfo = getOrderInfo();
						orderInfo.toOrder(object.getJSONObject("data"));
						onGetOrder();
					} else if (status == -499) {
						resultCallback.onPayFail(payCommodity, "服务器故障");
					} else if (status == 50704) {
						resultCallback.onPayFail(payCommodity, "下单失败");
					} else if (status == 50701) {
						resultCallback.onPaySuccess(payCommodity);
					} else if (status == -410 || status == -411) {
						// 校验令牌后重新下单
						NetWorkController.getInstance().validateToken(new ValidateTokenImpl() {
							@Override
							public void onValidateTokenSuccess(String describe) {
								prepay(payCommodity, resultCallback);
							}

							@Override
							public void onValidateTokenFail(String describe) {
								resultCallback.onPayFail(payCommodity, "出错了，请重试");
							}
						});

					} else {
						resultCallback.onPayFail(payCommodity, "解析商品错误");
					}

				} catch (JSONException e) {
					resultCallback.onPayFail(payCommodity, "商品解析失败");
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String responseString) {
				resultCallback.onPayFail(payCommodity, "网络错误");
			}
		});
	}

	// @ Polling
	public void onGetPayResult(final TinBaseNativePayOrderInfo orderInfo) {
		Log.e("qr", "start get pay Result=====");
		isPaySuccess = false;
		if (isFirstPolling) {
			time = System.currentTimeMillis();
			isFirstPolling = false;
		}
		String url = payConfig.queryOrderUrl(orderInfo);
		queryOrderRequest = TinHttpClient.getInstance().get(url, new TinHttpClientInterface() {
			@Override
			public void onSuccess(String responseString) {
				try {
					Log.e("qr", "start get pay Result====="+responseString);
					JSONObject object = new JSONObject(responseString);
					int status = object.getInt("status");
					if (status == 200) {
						int isPay = object.getJSONObject("data").getInt("isPay");
						if (isPay == 1) {
							isContinuePolling = false;
							isPaySuccess = true;
							callback.onPaySuccess(commodity);
						} else {
							// Not yet paid: wait one second and query again while the window
							// allows. With no QR code URL, polls run at roughly 0 s, 1 s, 2 s and
							// so on, until 5000 ms have passed since the first poll; then the
							// unpaid failure is reported.
							if (isContinueQuery()) {
								Thread.sleep(1000);
								if (isContinuePolling)
									onGetPayResult(orderInfo);
							} else {
								callback.onPayFail(commodity, "未支付");
							}
						}
					} else if (status == -499) {
						callback.onPayFail(commodity, "服务器故障");
					} else if (status ==  50702) {
						callback.onPayFail(commodity, "订单不存在");
					} else if (status ==  50703) {
						callback.onPayFail(commodity, "订单查询失败");
					} else {
						callback.onPayFail(commodity, object.getString("info"));
					}
				} catch (JSONException e) {
					// A response that cannot be parsed is handled like a network failure, so it is
					// retried within the same window.
					onFailure(null);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String responseString) {
				if (!isPaySuccess) {
					if (isContinueQuery()) {
						try {
							Thread.sleep(1000);
							if (isContinuePolling)
								onGetPayResult(orderInfo);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						isPaySuccess = false;
						callback.onPayFail(commodity, "网络连接错误");
					}
				}
			}
		});
	}

	private boolean isContinueQuery() {
		// Polls without a time limit once the order carries a QR code URL, otherwise only within
		// 5000 ms of the first poll; reads the orderInfo field, not the argument given to
		// onGetPayResult.
		return orderInfo.getCode_url() != null || System.currentTimeMillis() - time < POLLING_OVER_TIME;
	}

	protected void cancelQueryOrder() {
		// The flag is set before cancelling so that a retry waiting in its sleep does not issue
		// another request.
		isContinuePolling = false;
		if (queryOrderRequest != null)
			TinHttpClient.getInstance().cancelHandle(queryOrderRequest);
	}
}
