/*
 * In-app variant of the base native payment flow: its orders carry trade type "APP", and once the
 * base class has an order, onGetOrder hands the stored orderInfo straight to the subclass's pay
 * method.
 */
package com.brinovel.paylib.paytype;

import android.app.Activity;

import com.brinovel.paylib.TinBaseNativePay;
import com.brinovel.paylib.entity.TinBaseNativePayOrderInfo;
import com.brinovel.paylib.impl.IPayConfigImp;

public abstract class TinNativePay extends TinBaseNativePay {

    public TinNativePay(Activity activity, IPayConfigImp payConfig) {
        super(activity, payConfig);
    }

    @Override
    protected String getTradeType() {
        return "APP";
    }

    @Override
    protected void onGetOrder() {
        pay(orderInfo);
    }

    public abstract void pay (TinBaseNativePayOrderInfo orderInfo);

}
