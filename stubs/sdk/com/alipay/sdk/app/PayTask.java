/*
 * Stand-in for the Alipay SDK (absent here): a plain billing stand-in. pay() answers as a user who left the cashier
 * without paying (status 6001). Only a test's own call to answerNextPaid makes the next payment answer paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    private static boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** For tests: the next payment is paid. */
    public static void answerNextPaid() {
        nextPaid = true;
    }

    /** Blocks like the cashier does; call it off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        // Opens no cashier and answers at once, unlike Alipay's.
        Log.i("PayTask", "pay " + orderInfo);
        boolean paid = nextPaid;
        nextPaid = false;
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
