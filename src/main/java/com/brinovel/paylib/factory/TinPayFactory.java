/*
 * Sends a payment request to the app factory or the QR factory according to the method name.
 */
package com.brinovel.paylib.factory;

import android.app.Activity;

import com.brinovel.paylib.TinBaseNativePay;
import com.brinovel.paylib.impl.IPayConfigImp;

public class TinPayFactory {

    public static TinBaseNativePay createPay(Activity activity, String type, String method, IPayConfigImp imp){
        // method must be non-null because equals is called on it. Only the exact values APP and
        // NATIVE are accepted; any other value throws IllegalArgumentException.
        if(method.equals("APP")){
            return TinNativePayFactory.createNativePay(activity, type, imp);
        }else if(method.equals("NATIVE")){
            return TinQRPayFactory.createQRPay(activity, type, imp);
        }else {
            throw new IllegalArgumentException("confirm argument \"type\" is correct");
        }
    }

}
