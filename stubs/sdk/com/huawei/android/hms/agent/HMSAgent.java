/*
 * Stand-in for the Huawei HMS agent (absent here): a plain billing stand-in. A payment answers later on the main
 * thread with a cancel code (unpaid) and an order query answers that there is no paid order. Only a test's own call
 * to Pay.answerNextPaid makes the next payment answer paid, signed with the key the test gives.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

public class HMSAgent {
    /** The user left the pay screen without paying. */
    public static final int PAY_CANCELED = 30000;
    /** No paid order has the request id. */
    public static final int NO_PAID_ORDER = 30012;

    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void init(Application application) {
        Log.i("HMSAgent", "init");
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Always reports success (0) in this stub, unlike the HMS agent, which can report
                // a failure code.
                handler.onConnect(0);
            }
        });
    }

    public static void checkUpdate(Activity activity) {
        // Does no update check, unlike the HMS agent's.
        Log.i("HMSAgent", "checkUpdate: no update");
    }

    public static class Pay {
        private static String nextPaidKey;

        /** For tests: the next payment is paid, its result signed with this base64 PKCS#8 key. */
        public static void answerNextPaid(String signingKey) {
            nextPaidKey = signingKey;
        }

        public static void pay(final PayReq request, final PayHandler handler) {
            Log.i("HMSAgent", "pay " + request.productName + " " + request.amount + " " + request.requestId);
            final String key = nextPaidKey;
            nextPaidKey = null;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (key == null) {
                        handler.onResult(PAY_CANCELED, null);
                        return;
                    }
                    PayResultInfo result = new PayResultInfo();
                    result.returnCode = 0;
                    result.orderID = "HMS" + System.currentTimeMillis();
                    result.amount = request.amount;
                    result.requestId = request.requestId;
                    result.time = String.valueOf(System.currentTimeMillis());
                    result.sign = PaySignUtil.sign(result.signed(), key);
                    handler.onResult(0, result);
                }
            });
        }

        public static void getOrderDetail(final OrderRequest request, final GetOrderHandler handler) {
            Log.i("HMSAgent", "getOrderDetail " + request.getRequestId());
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(NO_PAID_ORDER, null);
                }
            });
        }
    }
}
