/*
 * Static entry points that connect the game's script layer to the payment code. One shared
 * third-party pay object, chosen by channel through TinTVPayFactory, is held in tvPay.
 * onApplicationCreate or a payment call sets it. The lifecycle, parameter-registration and
 * SimplePay methods only forward to it, so one of those setters must run first. paymentTV and the
 * non-TV branch of the Activity-based payment use a native pay from TinPayFactory instead. Results
 * go back by formatting a JavaScript call and evaluating it on the Cocos2d-x GL thread.
 */
package com.brinovel.paylib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.brinovel.paylib.entity.TinBaseNativePayCommodity;
import com.brinovel.paylib.entity.TinBaseNativePayOrderInfo;
import com.brinovel.paylib.entity.TinPayCommodity;
import com.brinovel.paylib.entity.TinThirdPartyPayCommodity;
import com.brinovel.paylib.factory.TinPayFactory;
import com.brinovel.paylib.factory.TinTVPayFactory;
import com.brinovel.paylib.impl.IPayConfigImp;
import com.brinovel.paylib.impl.TinBaseNativePayResultImpl;
import com.brinovel.paylib.paytype.TinQRPay;
import com.zenririo.common.TinInfo;
import com.zenririo.common.ZenriRio;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class TinPayContext {


	/**
	 * Shared by every static method and reassigned by onApplicationCreate, payment(String) and the
	 * TV branch of payment(Activity, ...), so the forwarders act on whichever instance was chosen
	 * last.
	 */
	private static TinThirdPartyPay tvPay;
    public static void initTinTVPay()
    {
        tvPay.login();
    }
    public static void SimplePay(String payCode, String commdityDescribe, String price) {

        Log.i("paylib","TinPayContext-->SimplePay");
        Log.i("paylib","payCode="+payCode);
        Log.i("paylib","commdityDescribe="+commdityDescribe);
        Log.i("paylib","price="+price);
        // The commodity object comes from the current tvPay and is filled in place with name, SKU
        // and price before paying.
        TinThirdPartyPayCommodity commodity = tvPay.getTvPayCommodity();
        commodity.setCommdityName(commdityDescribe);
        commodity.setSkuId(payCode);
        // Two decimals are appended only when the price has no dot: "6" becomes "6.00", while
        // "6.5" is passed unchanged.
        commodity.setPrice(price.contains(".") ? price : price + ".00");
        tvPay.simplePay(commodity, new TinBaseNativePayResultImpl() {
            @Override
            public void onPaySuccess(final TinPayCommodity commodity) {
                Log.i("paylib","SimplePay-->onPaySuccess");
                // The script call is posted to the GL thread, where the Cocos2d-x script engine
                // runs, with the SKU as the purchaseSuccess argument; failures and QR URLs are
                // only logged.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String jsCallStr = String.format(Locale.CHINA,
                                "HuaweiPay.purchaseSuccess(\"%s\");", commodity.getSkuId());
                        Log.i("paylib","jsCallStr="+jsCallStr);
                        Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                    }
                    });
            }

            @Override
            public void onPayFail(TinPayCommodity commodity, String errorReason) {
                Log.i("paylib","SimplePay-->onPayFail");
            }

            @Override
            public void onPayGetQRUrl(String url) {
                Log.i("paylib","SimplePay-->onPayGetQRUrl");
            }
        });

    }


    public static TinPay payment(Activity activity, TinBaseNativePayCommodity commodity, String type, String tradeType, IPayConfigImp payConfig, TinBaseNativePayResultImpl callback) {
        TinPay pay;
        // Only this exact channel takes the TV route, where preparePay receives just the SKU and
        // callback, leaving the Activity, type, trade type and config unused. Every other channel
        // builds a native pay for the given type and starts its prepay.
        if(TinInfo.channel().equals("huawei_noad_OTT"))
        {
            tvPay= TinTVPayFactory.getTVPayInstance(TinInfo.channel());
            Log.i("paylib","TinPayFactory.createPay="+tvPay.getClass().getName());
            tvPay.preparePay(commodity.getSkuId(),callback);
            pay = tvPay;
        }
        else
        {
            TinBaseNativePay nativePay=TinPayFactory.createPay(activity, type, tradeType, payConfig);
            pay=nativePay;
            Log.i("paylib","TinPayFactory.createPay="+pay.getClass().getName());
            nativePay.prepay(commodity, callback);
        }

        // The returned object has already started its order request.
        return pay;
    }

    public static void paymentTV(final String skuId, String type) {
        // Builds a native pay with trade type NATIVE and an inline config. Orders go to a fixed
        // URL, queries append the order's out_trade_no as the orderNo parameter, and no
        // payment-provider id is returned.
        final TinBaseNativePay pay =
                TinPayFactory.createPay((Activity) ZenriRio.mContext, type, "NATIVE", new IPayConfigImp() {
                    @Override
                    public String queryOrderUrl(TinBaseNativePayOrderInfo order) {
                        return "https://api.paylib.example/jojosherlock/v1/user/queryOrder?orderNo=" + order.getOut_trade_no();
                    }

                    @Override
                    public String commodityUrl(TinBaseNativePayCommodity commodity) {
                        return "https://api.paylib.example/jojosherlock/v1/user/unifiedOrder";
                    }

                    @Override
                    public String alipayId() {
                        return null;
                    }
                });

        Log.i("paylib","TinPayFactory.createPay="+pay.getClass().getName());
        // 构建一个TinBaseNativePayCommodity。
        TinBaseNativePayCommodity commodity = new TinBaseNativePayCommodity();
        commodity.setSkuId(skuId);
        // Only the SKU is set on the commodity, so prepay sends no name or price in this path.
        pay.prepay(commodity, new TinBaseNativePayResultImpl() {
            @Override
            public void onPaySuccess(TinPayCommodity commodity) {

                Log.e("qr", "\ufffd\ufffd\ufffd\u6d60\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd=====");
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String jsCallStr = String.format(Locale.CHINA,
                                "OnQRPayResult(%d,\"%s\");", 1,skuId);
                        Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                    }
                });
                ((TinQRPay) pay).cancelQueryOrder();

            }

            @Override
            public void onPayFail(TinPayCommodity commodity, String errorReason) {

                Log.e("qr", "\ufffd\ufffd\ufffd\u6d60\ufffd\u6fb6\u8fab\u89e6=====");
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String jsCallStr = String.format(Locale.CHINA,
                                "OnQRPayResult(%d,\"%s\");", 2,skuId);
                        Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                    }
                });
                ((TinQRPay) pay).cancelQueryOrder();

            }

            @Override
            public void onPayGetQRUrl(String url) {
                // Posts an empty runnable to the GL thread, then asks the QR pay to show its code
                // screen.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                // 显示二维码界面
                ((TinQRPay) pay).startShowQR();
            }


        });

    }

    public static void payment(final String skuId) {


        // Fetches the pay object for the current channel on every call and replaces the shared
        // tvPay with it.
        tvPay=TinTVPayFactory.getTVPayInstance(TinInfo.channel());
        Log.i("paylib","TinPayFactory.createPay="+tvPay.getClass().getName()+"\n"+tvPay.hashCode());
        tvPay.preparePay(skuId, new TinBaseNativePayResultImpl() {
            @Override
            public void onPaySuccess(TinPayCommodity commodity) {

                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("paylib","TV\ufffd\ufffd\ufffd\u6d60\ufffd\u7039\ufffd\ufffd\ufffd\ufffd\u7039\ufffd\ufffd\ufffd\u5b58\ufffd\ufffd\u7ecb\ufffd\u951b\ufffd\ufffd\ufffd\ufffd\u6d60\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!!!");
                        String jsCallStr;
                        // Success goes to one of two script functions depending on whether the
                        // channel contains "leshi"; both receive 1 and the SKU.
                        if(TinInfo.channel().contains("leshi"))
                        {
                            jsCallStr = String.format(Locale.CHINA,
                                    "OnLeshiPayResult(%d,\"%s\");", 1,skuId);
                        }
                        else
                        {
                            jsCallStr = String.format(Locale.CHINA,
                                    "OnFlytekPayResult(%d,\"%s\");", 1,skuId);
                        }

                        Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                    }
                });
            }

            @Override
            public void onPayFail(TinPayCommodity commodity, String errorReason) {

                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("paylib","TV\ufffd\ufffd\ufffd\u6d60\ufffd\u7039\ufffd\ufffd\ufffd\ufffd\u7039\ufffd\ufffd\ufffd\u5b58\ufffd\ufffd\u7ecb\ufffd\u951b\ufffd\ufffd\ufffd\ufffd\u6d60\ufffd\u6fb6\u8fab\u89e6"+errorReason);
                        // Failure always uses the second of those functions with code 0, whatever
                        // the channel, and the error reason is only logged.
                        String jsCallStr = String.format(Locale.CHINA,
                                "OnFlytekPayResult(%d,\"%s\");", 0,skuId);
                        Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
                    }
                });
            }

            @Override
            public void onPayGetQRUrl(String url) {

            }
        });


    }

	public static void onApplicationCreate(Application application)
	{
        Log.i("paylib","TinPayContext--->onApplicationCreate");

        ApplicationInfo appInfo = null;
        try {
            appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The channel is read from the app's meta-data bundle rather than from TinInfo; the pay
        // object it selects becomes tvPay and receives the application-create event.
        String channel=appInfo.metaData.getString("UMENG_CHANNEL");
        Log.i("paylib","TinInfo.channel()="+channel);
        tvPay=TinTVPayFactory.getTVPayInstance(channel);
        Log.i("paylib","TinPayFactory.createPay="+tvPay.getClass().getName()+"\n hashCode="+tvPay.hashCode());
		tvPay.onApplicationCreate(application);
	}

    public static void onMainActivityCreate(Activity activity)
    {
        Log.i("paylib","TinPayContext--->onMainActivityCreate");
        tvPay.onMainActivityCreate(activity);
    }

	public static void registHuaweiParams(String merchantId,String applicationId,String rsaPublicKey,String rsaPrivateKey)
	{
        Log.i("paylib","TinPayContext--->registHuaweiParams");
        // Of the four values, only the merchant id is logged; all four are passed on to tvPay.
        Log.i("paylib","merchantid-->"+merchantId);

		tvPay.registHuaweiParams(merchantId,applicationId,rsaPublicKey,rsaPrivateKey);
	}

    /**
     * Forwards the activity result with its codes and data as received; the destroy, back, resume
     * and pause methods below follow the same log-then-forward pattern on the current tvPay.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("paylib","TinPayContext--->onActivityResult");

        tvPay.onActivityResult(requestCode,resultCode,data);
    }

    public static void onDestroy(Activity activity) {
        Log.i("paylib","TinPayContext--->onDestroy");

        tvPay.onDestroy(activity);
    }

    public static void onBackPressed() {
        Log.i("paylib","TinPayContext--->onBackPressed");

        tvPay.onBackPressed();
    }

    public static void onResume(Activity activity) {
        Log.i("paylib","TinPayContext--->onResume");
        tvPay.onResume(activity);
    }

    public static void onPause(Activity activity) {
        Log.i("paylib","TinPayContext--->onPause");
        tvPay.onPause(activity);
    }
	
}
