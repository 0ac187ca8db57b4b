/*
 * Connects a game to the HMS payment agent through two payment paths that share static state.
 * tvPay builds an order map, sends its unsigned string to a remote signing service, and the
 * handler then turns the returned signature into a PayReq and starts payment. simplePay first runs
 * checkPay, which queries the last order saved through DateServer; a paid order with a valid
 * signature is reported as delivered, and any other outcome posts CHECKPAY_FAILED so that
 * payAfterCheckPay signs a new order locally and saves it for the next check. registHuaweiParams
 * must run before simplePay, because checkPay and payAfterCheckPay read the merchant ID, app ID
 * and RSA keys from the static fields it sets.
 */
package com.brinovel.huanweilib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.brinovel.huanweilib.Utils.CipherUtil;
import com.brinovel.huanweilib.Utils.DateServer;
import com.brinovel.huanweilib.entity.HuaweiBuyInfo;
import com.brinovel.huanweilib.entity.TinHuaweiCommodity;
import com.brinovel.paylib.TinThirdPartyPay;
import com.brinovel.paylib.entity.TinThirdPartyPayCommodity;
import com.brinovel.paylib.impl.TinBaseNativePayResultImpl;
import com.zenririo.common.ZenriRio;
import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TinHuaweiPay extends TinThirdPartyPay {


    /**
     * Handler message codes: GET_SIGN_SUCCESS carries the signature string in msg.obj, and
     * CHECKPAY_FAILED has no payload and leads to payAfterCheckPay.
     */
    private static final int GET_SIGN_SUCCESS = 10000;
    private static final int CHECKPAY_FAILED = 10001;
    private static final String TAG = "paylib";
    /**
     * callback and mCommodity are static and are overwritten by every tvPay or simplePay call, so
     * each later payment callback reports against whichever commodity was set last.
     */
    private static TinBaseNativePayResultImpl callback;
    private static TinHuaweiPay tinHuaweiPay;
    private static String yourPrivateKey;
    private static String yourPublicKey;

    private static TinThirdPartyPayCommodity mCommodity;
    /**
     * Filled by tvPay and read by the handler; tvPay fills it before posting the sign request, so
     * it is set before the GET_SIGN_SUCCESS message that reads it is sent.
     */
    private Map<String, Object> params;


    private static String cpId; // 商户号
    private static String appId; // 应用ID

    /**
     * Creates the shared instance on the first call and returns the same object on every later
     * call.
     */
    public static TinHuaweiPay getInstance() {
        if (tinHuaweiPay == null) {
            tinHuaweiPay = new TinHuaweiPay();
        }
        return tinHuaweiPay;
    }

    @Override
    public String channelConfig() {
        return "huawei";
    }

    @Override
    public TinThirdPartyPayCommodity getTvPayCommodity() {
        return new TinHuaweiCommodity();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SIGN_SUCCESS:
                    String sign = (String) msg.obj;
                    Log.i(TAG, "Enter Handler -->" + sign);
                    final PayReq payReq = new PayReq();
                    // These keys must match the ones tvPay put into params; sdkChannel is cast to
                    // Integer because tvPay stored the int 1, and the URL version is read from the
                    // lowercase key "urlver".
                    payReq.productName = (String) params.get("productName");
                    payReq.productDesc = (String) params.get("productDesc");
                    payReq.merchantId = "YOUR_MERCHANT_ID";
                    payReq.applicationID = (String) params.get("applicationID");
                    payReq.amount = (String) params.get("amount");
                    payReq.requestId = (String) params.get("requestId");
                    payReq.sdkChannel = (Integer) params.get("sdkChannel");
                    payReq.urlVer = (String) params.get("urlver");
                    payReq.sign = sign;
                    // 构造支付请求对象
                    payReq.merchantName = "示例公司";
                    payReq.serviceCatalog = "1";
                    payReq.extReserved = "Acme";
                    // 调用支付接口
                    HMSAgent.Pay.pay(payReq, new PayHandler() {
                        @Override
                        public void onResult(int retCode, PayResultInfo payInfo) {

                            // A zero code with result info counts as paid only when
                            // PaySignUtil.checkSign verifies it with the stored public key; a
                            // failed check is reported to the callback as a failure carrying "0".
                            if (retCode == 0 && payInfo != null) {
                                boolean checkRst = PaySignUtil.checkSign(payInfo,
                                        yourPublicKey);
                                Log.i(TAG, "game pay: onResult: pay success and checksign="
                                        + checkRst);
                                if (!checkRst) {
                                    callback.onPayFail(mCommodity, String.valueOf
                                            (retCode));
                                    return;
                                }

                                callback.onPaySuccess(mCommodity);
                                Log.i(TAG, "正常逻辑支付成功后储存订单状态，订单号置空");
                                // Overwrites the saved order with an empty record (no commodity,
                                // empty request ID) after a verified payment.
                                HuaweiBuyInfo huaweiBuyInfo = new HuaweiBuyInfo();
                                huaweiBuyInfo.setCommodity(null);
                                huaweiBuyInfo.setRequestId("");
                                DateServer.getInstance().savePayInfo(huaweiBuyInfo);
                            } else if (retCode == -1005
                                    || retCode == 30002
                                    || retCode == 30005) {
                                // On this path these three codes are reported to the callback as
                                // success with no order query, whereas payAfterCheckPay only logs
                                // them and leaves its saved order for checkPay.
                                Log.i(TAG, "这里调用，会像服务器确认支付是够完成");
                                callback.onPaySuccess(mCommodity);

                            } else {
                                Log.i(TAG, "game pay: onResult: pay fail=" + retCode);
                                callback.onPayFail(mCommodity, String.valueOf
                                        (retCode));
                            }
                        }
                    });

                    break;

                case CHECKPAY_FAILED:
                    payAfterCheckPay();
                    break;
                default:
                    // Any other message code is reported to the callback as a failed payment.
                    Log.e(TAG, "666");
                    callback.onPayFail(mCommodity, "支付失败");
                    break;
            }
        }
    };

    @Override
    public void tvPay(final TinThirdPartyPayCommodity commodity, final
    TinBaseNativePayResultImpl impl) {
        Log.i(TAG, "enter huawei pay");
        callback = impl;
        mCommodity = commodity;
        String productName = commodity.getCommdityName();
        String productDesc = commodity.getCommdityName();
        String requestId = commodity.getCommodityOrderNumber();
        // getPrice is read as cents and divided into a decimal string: "1999" gives 19.99, and
        // "1000" gives "10.0", which has one digit after the dot, so a "0" is appended to make
        // "10.00". A non-numeric price makes Integer.valueOf throw before any request is sent.
        String price = String.valueOf(Integer.valueOf(commodity.getPrice()) / 100.0);
        if (price.length() - price.lastIndexOf(".") == 2) {
            price += "0";
            Log.i(TAG, price);
        }

        // 请替换请求参数值
        params = new HashMap<>();
        params.put("merchantId", "YOUR_MERCHANT_ID");
        params.put("applicationID", "YOUR_APP_ID");
        params.put("amount", price);
        params.put("productName", productName);
        params.put("productDesc", productDesc);
        params.put("requestId", requestId);
        params.put("sdkChannel", 1);
        params.put("urlver", "2");

        // CipherUtil.getSignData turns the whole map into the string sent for signing, so the
        // signature covers exactly these eight entries.
        String noSign = CipherUtil.getSignData(params);
        Log.i(TAG, "noSign=" + noSign);
        //请求服务器获取签名后的支付请求参数
        String signUrl = "http://api.pay-sign.example/jojosherlock/v1/system/getSignValue";
        Map<String, String> map = new HashMap<>();
        map.put("signParams", noSign);
        map.put("signChannel", "huawei");
        // The service's reply must hold status 200 and a "data" field whose string is itself JSON
        // with a "sign" field; only that case continues to payment.
        TinHttpClient.getInstance().post(signUrl, map, new TinHttpClientInterface() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "signOnSuccess=" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        String dataJson = jsonObject.getString("data");
                        JSONObject data = new JSONObject(dataJson);
                        String sign = data.getString("sign");
                        // The signature is passed to the handler so that the PayReq is built and
                        // paid on the handler's thread rather than in the HTTP callback.
                        Message msg = handler.obtainMessage(GET_SIGN_SUCCESS, sign);
                        handler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    // A reply missing status, data or sign, or one that is not valid JSON, ends
                    // the flow with a signature error.
                    impl.onPayFail(commodity, "服务器签名错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                Log.i(TAG, "signonFailure=" + s);
                // A transport failure from the HTTP client is reported as a network error and no
                // payment is started.
                impl.onPayFail(commodity, "网络错误");
            }
        });


    }

    @Override
    public void onApplicationCreate(Application application) {
        // HMSAgent.init must run once at application start, before the connect, pay and
        // order-query calls elsewhere in this class.
        Log.i(TAG, "huawei onApplicationCreate");
        // 初始化HMSSDK
        HMSAgent.init(application);
    }


    @Override
    public void onMainActivityCreate(Activity activity) {
        // The connect result is only logged; checkUpdate is called right after connect is issued.
        Log.i(TAG, "huawei onMainActivityCreate");
        // 建立连接

        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Log.i(TAG, "HMS connect end:" + rst);
            }
        });
        // 应用更新
        HMSAgent.checkUpdate(activity);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are only logged and not passed to the agent.
        Log.i(TAG, "huawei-----> onActivityResult");
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    // 免登录,userOnlyMark在这里使用mac

    @Override
    public void login() {
        // The identifier comes from getLocalMac; a null or empty value reports login failure, and
        // any other value is passed as the login identity.
        userOnlyMark = getLocalMac();
        Log.e(TAG, "获取userOnlyMark成功");
        if (userOnlyMark != null && !userOnlyMark.equals("")) {
            Log.e(TAG, "华为OTT支付时直接回js端已登录成功");
            onLoginSuccessForCocos2d(userOnlyMark);
        } else {
            Log.e(TAG, "华为OTT支付时直接回js端已登录失败");
            onLoginFailedForCocos2d();
        }
    }

    // 先检查上次订单,再发起支付

    @Override
    @SuppressLint("SimpleDateFormat")
    public void simplePay(final TinThirdPartyPayCommodity commodity, final
    TinBaseNativePayResultImpl impl) {
        // simplePay only records the callback and commodity; the actual payment starts from
        // checkPay, either directly or after a CHECKPAY_FAILED message.
        Log.i(TAG, "Enter Huawei SimplePay payCode-->" + commodity.getSkuId());
        callback = impl;
        mCommodity = commodity;
        checkPay();
    }

    // 本地签名后发起支付,并储存订单状态供下次校验

    @SuppressLint("SimpleDateFormat")
    public static void payAfterCheckPay() {
        // Static and driven entirely by static fields, so mCommodity and the values from
        // registHuaweiParams must already be set when the handler calls it.
        HashMap<String, Object> mSimplePayMap = new HashMap<>();
        mSimplePayMap.put("merchantId", cpId);
        mSimplePayMap.put("applicationID", appId);
        // Unlike tvPay, the price goes in unconverted and is turned into a string only when copied
        // into payReq.amount.
        mSimplePayMap.put("amount", mCommodity.getPrice());
        mSimplePayMap.put("productName", mCommodity.getCommdityName());
        mSimplePayMap.put("productDesc", mCommodity.getCommdityName());
        DateFormat format = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        String time = format.format(new Date());
        // The request ID is a 17-digit timestamp followed by a six-digit random number:
        // Math.random() in [0,1) plus 1, times 100000, truncates to a value from 100000 to 199999,
        // e.g. 0.42 gives 142000.
        int random = (int) ((Math.random() + 1) * 100000);
        String requestId = time + random;
        mSimplePayMap.put("requestId", requestId);
        mSimplePayMap.put("sdkChannel", 1);
        mSimplePayMap.put("urlver", "2");
        PayReq payReq = new PayReq();
        payReq.productName = (String) mSimplePayMap.get("productName");
        payReq.productDesc = (String) mSimplePayMap.get("productDesc");
        payReq.merchantId = (String) mSimplePayMap.get("merchantId");
        payReq.applicationID = (String) mSimplePayMap.get("applicationID");
        payReq.amount = String.valueOf(mSimplePayMap.get("amount"));
        payReq.requestId = (String) mSimplePayMap.get("requestId");
        payReq.sdkChannel = (Integer) mSimplePayMap.get("sdkChannel");
        payReq.urlVer = (String) mSimplePayMap.get("urlver");
        // The signature is computed from the map before merchantName, serviceCatalog and
        // extReserved are set, so those three fields are not covered by it.
        String signOri = CipherUtil.getSignData(mSimplePayMap);

        // Signs locally with the private key from registHuaweiParams, with no signing request to
        // the server.
        payReq.sign = CipherUtil.rsaSign(signOri, yourPrivateKey);
        // 构造支付请求对象
        payReq.merchantName = "示例公司";
        payReq.serviceCatalog = "X5";

        payReq.extReserved = "AcmeStudio";

        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int retCode, PayResultInfo payInfo) {

                // Same verification as in the handler: success needs a zero code, result info and
                // a valid signature; a verified payment then clears the saved order.
                if (retCode == 0 && payInfo != null) {
                    boolean checkRst = PaySignUtil.checkSign(payInfo,
                            yourPublicKey);
                    Log.i(TAG, "game pay: onResult: pay success and checksign="
                            + checkRst);
                    if (!checkRst) {
                        callback.onPayFail(mCommodity, String.valueOf
                                (retCode));
                        return;
                    }
                    callback.onPaySuccess(mCommodity);
                    Log.i(TAG, "正常逻辑支付成功后储存订单状态，订单号置空");

                    HuaweiBuyInfo huaweiBuyInfo = new HuaweiBuyInfo();
                    huaweiBuyInfo.setCommodity(null);
                    huaweiBuyInfo.setRequestId("");
                    DateServer.getInstance().savePayInfo(huaweiBuyInfo);

                } else if (retCode == -1005
                        || retCode == 30002
                        || retCode == 30005) {
                    // These codes are only logged; the order saved below stays in place, so the
                    // next simplePay queries it through checkPay.
                    Log.i(TAG, "存储订单状态，下次支付时校验");
                } else {
                    Log.i(TAG, "game pay: onResult: pay fail=" + retCode);
                    callback.onPayFail(mCommodity, String.valueOf
                            (retCode));
                }
            }
        });
        // This record is written right after pay is called; a verified success replaces it with an
        // empty record, so whatever record remains is what checkPay looks up on the next
        // simplePay.
        Log.i(TAG, "储存订单状态");
        HuaweiBuyInfo huaweiBuyInfo = new HuaweiBuyInfo();
        huaweiBuyInfo.setCommodity(mCommodity);
        huaweiBuyInfo.setRequestId(payReq.requestId);
        DateServer.getInstance().savePayInfo(huaweiBuyInfo);
    }

    // 检查上次支付结果，订单已付款但未发放商品时补发
    private void checkPay() {
        // With no saved record there is nothing to check, so a new payment starts at once.
        HuaweiBuyInfo payInfo = DateServer.getInstance().getPayInfo();
        if (payInfo == null) {
            Log.i(TAG, "没有购买记录");
            handler.sendEmptyMessage(CHECKPAY_FAILED);

        } else {
            Log.i(TAG, "有购买记录");
            final String reqId = payInfo.getRequestId();
            OrderRequest orderRequest = new OrderRequest();
            Log.i(TAG, "game checkPay: begin=" + reqId);
            orderRequest.setMerchantId(cpId);
            // 设置请求订单号
            orderRequest.setRequestId(reqId);
            orderRequest.setKeyType("1");
            // The query timestamp is the current time in milliseconds and is included in the
            // signed request.
            orderRequest.setTime(String.valueOf(System.currentTimeMillis()));
            // 对请求参数加签
            orderRequest.sign = PaySignUtil.calculateSignString(orderRequest, yourPrivateKey);
            // 查询订单详情
            HMSAgent.Pay.getOrderDetail(orderRequest, new GetOrderHandler() {
                @Override
                public void onResult(int retCode, OrderResult checkPayResult) {
                    // A verified paid order grants the commodity stored with that order, not the
                    // one just requested, and then clears the saved record; no new payment is
                    // started on this path.
                    if (retCode == 0 && checkPayResult != null) {
                        boolean checkRst = PaySignUtil.checkSign(
                                checkPayResult, yourPublicKey);
                        Log.i(TAG, "华为购买成功，客户端没收到-->onResult-->" + checkRst);
                        if (checkRst) {
                            Log.i(TAG, "发放对应商品");
                            ((Activity) ZenriRio.mContext)
                                    .runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ZenriRio.mContext, "系统检测上次支付异常，已为您补发道具", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                            callback.onPaySuccess(payInfo.getCommodity());
                            Log.i(TAG, "补发道具成功后，订单号置空");
                            HuaweiBuyInfo huaweiBuyInfo = new HuaweiBuyInfo();
                            huaweiBuyInfo.setCommodity(null);
                            huaweiBuyInfo.setRequestId("");
                            DateServer.getInstance().savePayInfo(huaweiBuyInfo);
                        }
                    } else if (retCode == 30012
                            || retCode == 30013
                            || retCode == 30002) {
                        Log.i(TAG, "game checkPay: requId= "
                                + "支付查询结果：订单还未处理完，过段时间再次查询。如30分钟后再次查询");
                        handler.sendEmptyMessage(CHECKPAY_FAILED);
                    } else if (retCode == 30005) {
                        Log.i(TAG, "game checkPay: requId= "
                                + "支付查询结果：网络问题导致失败，请查询前确保网络是连接的");
                        handler.sendEmptyMessage(CHECKPAY_FAILED);
                    } else {
                        Log.i(TAG, "game checkPay: requId= " + " fail=" + retCode);
                        handler.sendEmptyMessage(CHECKPAY_FAILED);
                    }
                }
            });
        }
    }

    @Override
    public void registHuaweiParams(String merchantId, String applicationId,
                                   String rsaPublicKey, String rsaPrivateKey) {
        Log.i(TAG, "TinHuaweiPay--->registHuaweiParams");
        // Stores the values that checkPay and payAfterCheckPay read for merchant ID, app ID and
        // signing, and the public key that both payment paths use to verify results.
        cpId = merchantId;
        appId = applicationId;
        yourPrivateKey = rsaPrivateKey;
        yourPublicKey = rsaPublicKey;
    }
}
