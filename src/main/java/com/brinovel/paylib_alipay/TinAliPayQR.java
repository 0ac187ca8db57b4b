/*
 * Alipay QR payment. It supplies TinQRPay with the Alipay order type, the channel name and the
 * source code.
 */
package com.brinovel.paylib_alipay;

import android.app.Activity;

import com.brinovel.paylib.entity.AlipayOrderInfo;
import com.brinovel.paylib.entity.TinBaseNativePayOrderInfo;
import com.brinovel.paylib.impl.IPayConfigImp;
import com.brinovel.paylib.paytype.TinQRPay;

/**
 * Alipay payment shown as a QR code; the flow is in TinQRPay.
 */
public class TinAliPayQR extends TinQRPay {

    /**
     * Each call builds a new object. No instance is shared.
     */
    public static TinAliPayQR getInstance(Activity activity, IPayConfigImp payConfig) {
        return new TinAliPayQR(activity, payConfig);
    }

    public TinAliPayQR(Activity activity, IPayConfigImp payConfig) {
        super(activity, payConfig);
    }

    @Override
    public TinBaseNativePayOrderInfo getOrderInfo() {
        // TinQRPay fills this empty AlipayOrderInfo from the server's JSON.
        return new AlipayOrderInfo();
    }

    @Override
    public String getChannel() {
        return "alipay";
    }

    @Override
    public int getSource() {
        // The WeChat payment returns 22 here, so the two channels report different sources.
        return 23;
    }
}
