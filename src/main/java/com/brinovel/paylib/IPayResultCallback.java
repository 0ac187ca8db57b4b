/*
 * Receives payment outcomes: success or failure for a commodity, or a QR-code URL.
 */
package com.brinovel.paylib;

import com.brinovel.paylib.entity.TinPayCommodity;

public interface IPayResultCallback {
    void onPaySuccess(TinPayCommodity paycommodity);
    void onPayFail(TinPayCommodity paycommodity,String errorMsg);
    void onPayGetQRUrl(String url);
}
