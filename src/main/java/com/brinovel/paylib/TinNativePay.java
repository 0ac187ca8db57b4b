/*
 * Base for payments finished through an on-device SDK. It reports trade type "APP" and, once
 * TinPay has the order, hands it to the subclass's pay.
 */
package com.brinovel.paylib;

import android.app.Activity;

import com.brinovel.paylib.entity.TinPayOrderInfo;

public abstract class TinNativePay extends TinPay {

    public TinNativePay(Activity activity, IPayConfigImp payConfig) {
        super(activity, payConfig);
    }
    public abstract void pay(final TinPayOrderInfo orderInfo);
    @Override
    protected String getTradeType() {
        return "APP";
    }
    @Override
    protected void onGetOrder() {
        pay(orderInfo);
    }

}
