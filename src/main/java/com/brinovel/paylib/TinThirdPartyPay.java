/*
 * Base class for channel payment back ends. It places a pre-order with the payment server, fills
 * the commodity from the reply, and hands it to the subclass's tvPay. It also offers a static
 * order check, login callbacks into the Cocos2d-x JavaScript side, and a MAC reader. Subclasses
 * supply the commodity object, the channel tag and the lifecycle hooks. Server replies arrive
 * through TinHttpClient callbacks and end in an onPaySuccess or onPayFail call on the callback
 * passed in.
 */
package com.brinovel.paylib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.brinovel.paylib.constant.TinThirdPartyPayUrl;
import com.brinovel.paylib.entity.TinThirdPartyPayCommodity;
import com.brinovel.paylib.impl.TinBaseNativePayResultImpl;
import com.zenririo.common.TinInfo;
import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TinThirdPartyPay extends TinPay{

	/**
	 * Static, so it is shared by every subclass instance and is overwritten by each preparePay
	 * call.
	 */
	protected static TinBaseNativePayResultImpl tinTVPayResultImpl;
	/**
	 * Only read here through getUserOnlyMark; it stays null until something assigns it.
	 */
	protected static String userOnlyMark;
	private static final String TAG = "paylib";

	public TinThirdPartyPay() {
		super();
	}

	/**
	 * Does nothing in the base class and ignores both arguments.
	 */
	public static void showDangBeiSpalshAD(Intent intent, Activity activity){}

	/**
	 * 向服务器预下单，成功后进入渠道支付
	 *
	 * @param skuId 商品的ID
	 */
	protected void preparePay(String skuId, final TinBaseNativePayResultImpl impl){
		// 1.根据传入的必要参数封装商品
		/**传入SkuId 然后调用获取商品获取方式*/
		final TinThirdPartyPayCommodity commodity = getTvPayCommodity();
		// Only skuId is set before the request; the name, price and order number come later from
		// toPayParam.
		commodity.setSkuId(skuId);
		Log.i(TAG, "commodity="+commodity.toString());
		/**保存传回来需要回调的实现类*/
		tinTVPayResultImpl = impl;
		// 2.将必要数据提交给服务器进行预支付
		Map<String, String> params = new HashMap<>();
		// 封装商品参数
		params.put("productSkuId", skuId);
		// The request carries just two fields: the sku and the subclass's channelConfig value.
		params.put("payTag", channelConfig());
		Log.i(TAG, "channel="+channelConfig());
        String url;
        // An exact match on one channel string selects a different ordering endpoint. Every other
        // channel uses REQUEST_ORDER_NUMBER_URL, including channels that merely contain that text.
        if(TinInfo.channel().equals("huawei_noad_OTT")){
            url = "https://api.paystore.example/jojosherlock/v1/user/unifiedOrder";
        }else{
            url = TinThirdPartyPayUrl.REQUEST_ORDER_NUMBER_URL;
        }
        Log.e(TAG, "params ="+params.toString());
		TinHttpClient.getInstance().post(url, params, new TinHttpClientInterface() {

			@Override
			public void onSuccess(String data) {
				Log.i(TAG, "预支付时服务器返回的数据=" + data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					// getInt throws JSONException if status is missing or not numeric, and the
					// catch below reports that as a parse failure.
					int status = jsonObject.getInt("status");
					if (status == 50701) {
						// 商品已经支付
						impl.onPaySuccess(commodity);
					} else if (status == -499) {
						// 服务器故障，支付失败
						impl.onPayFail(commodity, "服务器故障");
					} else if (status == 50704){
						// 下单失败
						impl.onPayFail(commodity, "下单失败");
					} else if (status == 200){// 预生成订单成功，进行支付流程
						// Copies data.productName, data.payPrice and data.orderNo into the
						// commodity before tvPay runs, so the subclass receives the server's order
						// number.
						commodity.toPayParam(jsonObject);
						Log.i(TAG, "commodity="+commodity.toString());
						// 进行支付
						tvPay(commodity, impl);
					} else {
						// Any other status, for example 404, gets the same message as 50704.
						impl.onPayFail(commodity, "下单失败");
					}
				} catch (JSONException e) {
					impl.onPayFail(commodity, "预支付时返回的数据解析错误");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String data) {
				// Network failures get a fixed message; the text in data is not used.
				impl.onPayFail(commodity, "网络连接失败");
			}
		});
	}

	public abstract void registHuaweiParams(String merchantId, String applicationId, String publicKey, String privateKey);

	/**
	 * 获取当前渠道的商品对象
	 * @return
	 */
	public abstract TinThirdPartyPayCommodity getTvPayCommodity();

	/**
	 * 简易支付方式
	 * @param commodity 商品详情
	 * @param impl
	 */
	public abstract void simplePay(TinThirdPartyPayCommodity commodity, TinBaseNativePayResultImpl impl);

    public abstract void onBackPressed();

	public abstract void onMainActivityCreate(Activity mainActivity);
	public abstract void onResume(Activity mainActivity);
	public abstract void onApplicationCreate(Application application);
	public abstract void onDestroy(Activity activity);
	public abstract void onPause(Activity activity);

	/**
	 * 进行渠道支付
	 */
	public abstract void tvPay(TinThirdPartyPayCommodity commodity, TinBaseNativePayResultImpl impl);

	public abstract void login();

	public abstract String channelConfig();

	/**
	 * 确认订单是否成功
	 * @param commodity
	 * @param impl
	 */
	public static void validateOrder(final TinThirdPartyPayCommodity commodity, final TinBaseNativePayResultImpl impl){
		Log.i(TAG, "设置Timer延迟5秒请求");
		// The order number is appended directly to a URL that ends with its parameter name. A null
		// order number becomes the text null.
		String url = TinThirdPartyPayUrl.VALIDATE_ORDER_URL + commodity.getCommodityOrderNumber();
		// 发送Get请求的使用只需要加上完整的url即可
		TinHttpClient.getInstance().get(url, new TinHttpClientInterface() {
			@Override
			public void onSuccess(String data) {
				Log.i(TAG, "确认订单onSuccess的返回字符串=" + data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					int status = jsonObject.getInt("status");
					// A status of 200 with no data key is not a success; it falls through to the
					// final else branch.
					if (status == 200 && jsonObject.has("data")) {
						// data is read as a string and parsed again, so it must hold a JSON
						// object, either nested or encoded as a string.
						JSONObject payData = new JSONObject(jsonObject.getString("data"));
						int isPay = payData.getInt("isPay");
						// Only isPay equal to 1 counts as paid; for example, 0 leads to a failure
						// callback.
						if (isPay == 1) {
							// 商品已经支付，验证成功
							impl.onPaySuccess(commodity);
						} else {
							// 没有成功，支付失败
							impl.onPayFail(commodity, "和服务器验证出错");
						}
					} else if (status == -499) {
						// 服务器故障，验证失败，支付失败
						impl.onPayFail(commodity, "服务器故障");
					} else if (status == 50702) {
						// 订单不存在，验证失败，支付失败
						impl.onPayFail(commodity, "订单不存在");
					} else if (status == 50703){
						// 订单查询失败，验证失败，支付失败
						impl.onPayFail(commodity, "订单查询失败");
					} else {
                        impl.onPayFail(commodity, "json其他状态码");
                    }
				} catch (JSONException e) {
					impl.onPayFail(commodity, "json格式有误");
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String data) {
				// 网络连接失败，验证失败
				impl.onPayFail(commodity, "验证订单网络连接失败");
			}
		});
	}
	public static void log(String log){
		Log.e(TAG, log);
	}

	/**
	 * Builds and evaluates the script on the GL thread through runOnGLThread, which is where the
	 * Cocos2d-x script engine runs.
	 */
	protected static void onLoginSuccessForCocos2d(final String account) {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
	        @Override
	        public void run() {
	            String loginSuccessMsg;
	            String accountLiteral = toJsStringLiteral(account);
	            // Channels containing the marker get one callback name and all others get the
	            // second. Both receive result code 1 and the quoted account, so account ab"c is
	            // passed as "ab\"c".
	            if(TinInfo.channel().contains("leshi")){
	                loginSuccessMsg = String.format(Locale.CHINA, "onLeshiLoginResult(%d,%s);", 1, accountLiteral);
	            }else{
	                loginSuccessMsg = String.format(Locale.CHINA, "onLetvLoginResult(%d,%s);", 1, accountLiteral);
	            }
	            Log.e("letvPay", "loginSuccessMsg="+loginSuccessMsg);
	            Cocos2dxJavascriptJavaBridge.evalString(loginSuccessMsg);
	        }
	    });
	}

	/**
	 * JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and control
	 * characters. U+2028 and U+2029 are escaped as well because JavaScript engines can treat them
	 * as line breaks inside a string. A null value becomes "null" through String.valueOf.
	 */
	private static String toJsStringLiteral(String value) {
		return JSONObject.quote(String.valueOf(value))
				.replace("\u2028", "\\u2028")
				.replace("\u2029", "\\u2029");
	}

	protected static void onLoginFailedForCocos2d() {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
	        @Override
	        public void run() {
	            String loginFailedMsg;
	            if(TinInfo.channel().contains("leshi")){
	            	// Failure always passes result code 0 and an empty string literal, so the
	            	// arguments read (0,"").
	            	loginFailedMsg = String.format(Locale.CHINA, "onLeshiLoginResult(%d,\"%s\");", 0, "");
	            }else{
	            	loginFailedMsg = String.format(Locale.CHINA, "onLetvLoginResult(%d,\"%s\");", 0, "");
	            }
	            Cocos2dxJavascriptJavaBridge.evalString(loginFailedMsg);
	        }
	    });
	}

	public static String getUserOnlyMark() {
		return userOnlyMark;
	}

	/**
	 * 读取wlan0网卡的MAC地址,读取失败时返回null
	 */
	protected String getLocalMac(){

		// Stays null if the command prints nothing or an IOException is thrown.
		String mac = null;
		String line = "";
		try {
			//可以试试其他网卡 wlan,wap之类的试试
			Process exec = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(exec.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// Only the first line is used; the loop ends on that line or at end of stream.
			while (line!=null) {
				line = input.readLine();
				if (line != null) {
					mac = line.trim();
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e(TAG,"udid(mac)="+mac);
		return mac;
	}

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

}
