/*
 * WeChat QR-code payment channel. It gives TinQRPay an empty WechatOderInfo to fill, the channel
 * name "wechat" and the source code 22.
 */
package com.brinovel.paylib_wechatpay;

import android.app.Activity;

import com.brinovel.paylib.entity.TinBaseNativePayOrderInfo;
import com.brinovel.paylib.entity.WechatOderInfo;
import com.brinovel.paylib.impl.IPayConfigImp;
import com.brinovel.paylib.paytype.TinQRPay;

public class TinWechatQRPay extends TinQRPay {

    /**
     * Builds a new instance on every call; nothing is cached.
     */
    public static TinWechatQRPay getInstance(Activity activity, IPayConfigImp payConfig) {
        return new TinWechatQRPay(activity, payConfig);
    }

    public TinWechatQRPay(Activity activity, IPayConfigImp payConfig) {
        super(activity, payConfig);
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
