/*
 * Alipay payment made on the device. pay builds and signs an order string, submits it through
 * PayTask on a new thread, and reads the result status. Status 9000 passes the order on to
 * onGetPayResult; any other status reports failure to the callback. The order string combines the
 * payConfig partner id with the order's trade number, subject and price.
 */
package com.brinovel.paylib_alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.brinovel.paylib.entity.AlipayOrderInfo;
import com.brinovel.paylib.entity.TinBaseNativePayOrderInfo;
import com.brinovel.paylib.impl.IPayConfigImp;
import com.brinovel.paylib.paytype.TinNativePay;

public class TinAliPayNative extends TinNativePay {

    private PayTask alipay;
    private String resultStatus;
    /**
     * Builds a new instance on every call; nothing is cached.
     */
    public static TinAliPayNative getInstance(Activity activity, IPayConfigImp payConfig) {
        return new TinAliPayNative(activity, payConfig);
    }

    public TinAliPayNative(Activity activity, IPayConfigImp payConfig) {
        super(activity, payConfig);
    }

    @Override
    public void pay(final TinBaseNativePayOrderInfo orderInfo) {
       // The order must be an AlipayOrderInfo, as getOrderInfo() creates; any other type throws
       // ClassCastException here.
       final AlipayOrderInfo  alipayOrder=(AlipayOrderInfo)orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                alipay = new PayTask(activity);
                String orderInformation = getOrderInfo(alipayOrder);
                String sign = alipayOrder.getSign();
                // Appends the signature and sign type. For example,
                // partner="P"&...&return_url="m.alipay.com" becomes ...&sign="S"&sign_type="RSA".
                String payInfo=orderInformation+"&sign=\"" + sign + "\"&"+getSignType();
                String result=alipay.pay(payInfo, true);    
                PayResult payResult=new PayResult(result);
                resultStatus=payResult.getResultStatus();
                // 9000 is Alipay's success status. Both branches run on the background thread, so
                // callbacks must not touch views directly.
                if(TextUtils.equals(resultStatus, "9000")){
                   onGetPayResult(orderInfo);
                }else{
                    callback.onPayFail(commodity,"支付失败");
                }
            }
         };
        // PayTask.pay blocks until the payment ends, so it runs off the calling thread.
        Thread payThread=new Thread(payRunnable);
        payThread.start();
    }
    private String getSignType(){
        return "sign_type=\"RSA\"";
    }
    /**
     * Each field is a quoted key=value pair joined by &. seller_id is sent empty, and every field
     * except partner, trade number, subject and price is the same for every order.
     */
    private String getOrderInfo(AlipayOrderInfo order){
        String orderInfo="partner=\"" + payConfig.alipayId() + "\"";
        orderInfo+="&seller_id=\"\""; 
        orderInfo+="&out_trade_no=\""+order.getOut_trade_no()+"\"";
        orderInfo+="&subject=\""+order.getSubject()+"\"";
        orderInfo+="&total_fee=\""+order.getPrice()+"\"";
        orderInfo+="&notify_url=\"http://notify.msp.hk/notify.htm\"";
        orderInfo+="&service=\"mobile.securitypay.pay\"";
        orderInfo+="&payment_type=\"1\"";
        orderInfo+="&_input_charset=\""+"utf-8"+"\"";
        orderInfo+="&it_b_pay=\"30m\"";
        orderInfo+="&return_url=\"m.alipay.com\"";
        return orderInfo;
    }
    @Override
    public TinBaseNativePayOrderInfo getOrderInfo() {
        return new AlipayOrderInfo();     
    }

    @Override
    public String getChannel() {
        return "alipay";
    }

    @Override
    public int getSource() {
        return 23;
    }

}
