/*
 * QR-code variant of the base native payment flow: its orders carry trade type "NATIVE", and once
 * an order arrives its code URL is passed to the callback's onPayGetQRUrl. startShowQR turns
 * polling on and starts the base class's result query for the stored order, and endShowQR cancels
 * that query.
 */
package com.brinovel.paylib.paytype;

import android.app.Activity;

import com.brinovel.paylib.TinBaseNativePay;
import com.brinovel.paylib.impl.IPayConfigImp;

public abstract class TinQRPay extends TinBaseNativePay {


    public TinQRPay(Activity activity, IPayConfigImp payConfig) {
        super(activity, payConfig);
    }

    @Override
    protected String getTradeType() {
        return "NATIVE";
    }

    @Override
    protected void onGetOrder() {
        callback.onPayGetQRUrl(orderInfo.getCode_url());
    }

    public void startShowQR () {
        // Before an order has arrived there is nothing to poll, so the call is ignored.
        if (orderInfo != null) {
            isContinuePolling = true;
            onGetPayResult(orderInfo);
        }
    }

    public void endShowQR () {
        cancelQueryOrder();
    }

}
