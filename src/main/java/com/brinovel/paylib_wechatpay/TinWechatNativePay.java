/*
 * WeChat app payment. pay copies the order fields into a PayReq and hands it to the WeChat app.
 * The result comes back later as a message on the static handler. The static current field links
 * the asynchronous result to the payment that started it, so only the most recent pay call
 * receives results.
 */
package com.brinovel.paylib_wechatpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.brinovel.paylib.entity.TinBaseNativePayOrderInfo;
import com.brinovel.paylib.entity.WechatOderInfo;
import com.brinovel.paylib.impl.IPayConfigImp;
import com.brinovel.paylib.paytype.TinNativePay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat in-app payment: sends the order to the WeChat app; the result code comes back through
 * TinWXPayEntryActivity to the handler.
 */
public class TinWechatNativePay extends TinNativePay {
    /**
     * Set in pay just before the request is sent, and read by the handler when the result arrives.
     */
    private static TinWechatNativePay current;

    /** what is WeChat's result code: 0 paid (confirmed with the server), otherwise failed. */
    @SuppressLint("HandlerLeak")
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A result that arrives before any pay call has set current is dropped.
            if (current == null) {
                return;
            }
            if (msg.what == 0) {
                // The order kept by the base class is passed on so the base class can confirm the
                // payment.
                current.onGetPayResult(current.orderInfo);
            } else {
                // Every non-zero code, including a cancel, is reported as the same failure.
                current.callback.onPayFail(current.commodity, "支付失败");
            }
        }
    };

    public static TinWechatNativePay getInstance(Activity activity, IPayConfigImp payConfig) {
        return new TinWechatNativePay(activity, payConfig);
    }

    public TinWechatNativePay(Activity activity, IPayConfigImp payConfig) {
        super(activity, payConfig);
    }

    @Override
    public void pay(TinBaseNativePayOrderInfo orderInfo) {
        // The cast needs the WechatOderInfo that getOrderInfo supplies. Any other order type
        // throws ClassCastException.
        WechatOderInfo order = (WechatOderInfo) orderInfo;
        // The API object and the app registration use the appid from this order, and are set up
        // again on each payment.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, order.getAppid());
        api.registerApp(order.getAppid());
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.sign = order.getSign();
        // current is set before sendReq so that a quick result still finds this instance.
        current = this;
        api.sendReq(req);
    }

    @Override
    public TinBaseNativePayOrderInfo getOrderInfo() {
        return new WechatOderInfo();
    }

    @Override
    public String getChannel() {
        return "wechat";
    }

    @Override
    public int getSource() {
        return 22;
    }
}
