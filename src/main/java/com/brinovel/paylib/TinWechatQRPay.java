package com.brinovel.paylib;

import android.app.Activity;

import com.brinovel.paylib.entity.TinPayOrderInfo;
import com.brinovel.paylib.entity.WechatOderInfo;

/**
 * WeChat payment shown as a QR code; the flow is in TinQRPay.
 */
public class TinWechatQRPay extends TinQRPay {

    public TinWechatQRPay(Activity activity, IPayConfigImp payConfig) {
        super(activity, payConfig);
    }

    @Override
    public TinPayOrderInfo getOrderInfo() {
        return new WechatOderInfo();
    }

    @Override
    public String getChannel() {
        return "wechat";
    }

    @Override
    public int getSource() {
        // Source code sent for WeChat; Alipay uses 23.
        return 22;
    }

}
