/*
 * Drives the TinPayContext pay entry points the way the game's script does and checks the outcome
 * through three channels: the JavaScript lines logged under the evalString tag, the pending order
 * kept by DateServer, and the requests recorded by BackendServer. Each test starts the game
 * through Game.start and waits with Loop, since results arrive from network threads. A paid
 * outcome is arranged before the call with an answer-next-paid hook or BackendServer.payOrder;
 * otherwise the pay ends unpaid.
 */
package com.brinovel.paylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.brinovel.MagicIcecream.MagicIcecream;
import com.brinovel.host.BackendServer;
import com.brinovel.host.Game;
import com.brinovel.host.Loop;
import com.brinovel.huanweilib.Utils.DateServer;
import com.brinovel.paylib.entity.TinBaseNativePayCommodity;
import com.brinovel.paylib.entity.TinBaseNativePayOrderInfo;
import com.brinovel.paylib.entity.TinPayCommodity;
import com.brinovel.paylib.impl.IPayConfigImp;
import com.brinovel.paylib.impl.TinBaseNativePayResultImpl;
import com.huawei.android.hms.agent.HMSAgent;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.concurrent.atomic.AtomicReference;

/** Pay as the game's script calls it; every billing stand-in answers unpaid unless the test says otherwise. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The activity passed as context to the app pays made in pay().
     */
    private MagicIcecream game;

    @Before
    public void start() throws Exception {
        game = Game.start();
    }

    /**
     * Matches a whole logged script exactly, so a check for one sku and result code is not
     * satisfied by another sku or a different code.
     */
    private static boolean js(String script) {
        return ShadowLog.getLogsForTag("evalString").stream().anyMatch(item -> item.msg.equals(script));
    }

    /** Gives the Huawei pay a real key pair (the placeholders can't sign) and makes HMS answer the next pay paid. */
    private static void huaweiAnswersPaid() throws Exception {
        // A fresh 1024-bit RSA pair is made on each call; both halves are Base64-encoded with
        // NO_WRAP so each key is a single line, and the same private key goes to
        // HMSAgent.Pay.answerNextPaid so the paid answer is signed by the pair just registered.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
        TinPayContext.registHuaweiParams("merchant", "app", publicKey, privateKey);
        HMSAgent.Pay.answerNextPaid(privateKey);
    }

    @Test
    public void huaweiParamsReachTheHuaweiPayAtStart() {
        // These lines are logged by the registration done while the game starts in @Before;
        // nothing in this test triggers them.
        assertTrue(Loop.logged("paylib", "TinHuaweiPay--->registHuaweiParams"));
        assertTrue(Loop.logged("paylib", "merchantid-->YOUR_HUAWEI_MERCHANT_ID"));
    }

    @Test
    public void simplePayUnpaidKeepsThePendingOrderAndChecksItNextTime() throws Exception {
        // An unpaid SimplePay must not send the success script and must leave its order stored in
        // DateServer for a later check.
        TinPayContext.SimplePay("scoop", "一勺冰淇淋", "6");
        Loop.untilLogged("paylib", "SimplePay-->onPayFail");
        assertFalse(js("HuaweiPay.purchaseSuccess(\"scoop\");"));
        assertNotNull(DateServer.getInstance().getPayInfo());
        assertEquals("scoop", DateServer.getInstance().getPayInfo().getCommodity().getSkuId());

        // Clearing the log leaves only the second pay's lines, so a getOrderDetail line under
        // HMSAgent shows the stored pending order was queried before paying again.
        ShadowLog.clear();
        TinPayContext.SimplePay("scoop", "一勺冰淇淋", "6");
        Loop.untilLogged("paylib", "SimplePay-->onPayFail");
        assertTrue(ShadowLog.getLogsForTag("HMSAgent").stream().anyMatch(i -> i.msg.startsWith("getOrderDetail")));
    }

    @Test
    public void simplePayPaidAndSignedReachesTheGame() throws Exception {
        huaweiAnswersPaid();
        TinPayContext.SimplePay("scoop", "一勺冰淇淋", "6.00");
        Loop.until(() -> js("HuaweiPay.purchaseSuccess(\"scoop\");"));
        // A paid and correctly signed result clears the stored pending order.
        assertNull(DateServer.getInstance().getPayInfo());
    }

    @Test
    public void paymentUnpaidThenPaid() throws Exception {
        // payment reports to the script with OnFlytekPayResult, 0 for not paid and 1 for paid,
        // followed by the sku in quotes.
        TinPayContext.payment("waffle_cone");
        Loop.until(() -> js("OnFlytekPayResult(0,\"waffle_cone\");"));
        // The recorded form fields show the Huawei channel was chosen for both the order and its
        // signature, and that the signed parameters carry amount=3.00 for this sku.
        assertEquals("huawei", BackendServer.last("/unifiedTVOrder").form.get("payTag"));
        assertEquals("huawei", BackendServer.last("/getSignValue").form.get("signChannel"));
        assertTrue(BackendServer.last("/getSignValue").form.get("signParams").contains("amount=3.00"));

        // Only once the real key pair and the paid answer are set does the next payment report 1.
        huaweiAnswersPaid();
        TinPayContext.payment("cherry_top");
        Loop.until(() -> js("OnFlytekPayResult(1,\"cherry_top\");"));
    }

    @Test
    public void paymentFollowsTheServerStatuses() throws Exception {
        // An unknown sku, a -499 status, a 50799 status and an HTTP 502 from /unifiedTVOrder all
        // end in the same result 0.
        TinPayContext.payment("no_such_sku");
        Loop.until(() -> js("OnFlytekPayResult(0,\"no_such_sku\");"));

        BackendServer.fault("/unifiedTVOrder", 200, "{\"status\":-499}");
        TinPayContext.payment("sprinkles");
        Loop.until(() -> js("OnFlytekPayResult(0,\"sprinkles\");"));

        ShadowLog.clear();
        BackendServer.fault("/unifiedTVOrder", 200, "{\"status\":50799}");
        TinPayContext.payment("sprinkles");
        Loop.until(() -> js("OnFlytekPayResult(0,\"sprinkles\");"));

        ShadowLog.clear();
        BackendServer.fault("/unifiedTVOrder", 502, "bad gateway");
        TinPayContext.payment("sprinkles");
        Loop.until(() -> js("OnFlytekPayResult(0,\"sprinkles\");"));

        // an order of this sku that this device paid earlier: the server says so (50701) and the game gets it
        ShadowLog.clear();
        TinPayContext.payment("sprinkles");
        Loop.until(() -> js("OnFlytekPayResult(0,\"sprinkles\");"));
        // After the last order is marked paid on the backend, the next payment of the same sku
        // reports 1 without any new /getSignValue request, which the unchanged count checks.
        BackendServer.payOrder(BackendServer.lastOrder());
        int signed = BackendServer.count("/getSignValue");
        TinPayContext.payment("sprinkles");
        Loop.until(() -> js("OnFlytekPayResult(1,\"sprinkles\");"));
        assertEquals(signed, BackendServer.count("/getSignValue"));
    }

    @Test
    public void tvLoginAnswersTheGame() {
        TinPayContext.initTinTVPay();
        // the device's mark is its wifi MAC: without one the log-in fails
        String answer = new java.io.File("/sys/class/net/wlan0/address").exists() ? "onLetvLoginResult(1,\"" : "onLetvLoginResult(0,\"\");";
        // The wait matches by prefix, since the success line carries more text after the opening
        // quote.
        Loop.until(() -> ShadowLog.getLogsForTag("evalString").stream().anyMatch(i -> i.msg.startsWith(answer)));
    }

    @Test
    public void qrPayPollsUntilPaidOrFailed() {
        // Both QR types go through the same steps: wait for a new order number and at least one
        // /queryOrder request so far, check the order was NATIVE with the type as payTag, then
        // mark it paid so a later poll reports 1.
        for (String type : new String[] {"wechat", "alipay"}) {
            // The previous order number, null when none exists yet, lets the wait tell the new
            // order apart.
            String before = BackendServer.lastOrder();
            String sku = type.equals("wechat") ? "choco_dip" : "mint_cup";
            TinPayContext.paymentTV(sku, type);
            Loop.until(() -> BackendServer.lastOrder() != null && !BackendServer.lastOrder().equals(before)
                    && BackendServer.count("/queryOrder") > 0);
            assertEquals("NATIVE", BackendServer.last("/unifiedOrder").form.get("tradeType"));
            assertEquals(type, BackendServer.last("/unifiedOrder").form.get("payTag"));
            BackendServer.payOrder(BackendServer.lastOrder());
            Loop.until(() -> js("OnQRPayResult(1,\"" + sku + "\");"));
        }

        // A 50703 status from /queryOrder makes the QR pay report 2, a failure code distinct from
        // 0.
        BackendServer.fault("/queryOrder", 200, "{\"status\":50703,\"info\":\"query failed\"}");
        TinPayContext.paymentTV("scoop_of_the_day", "wechat");
        Loop.until(() -> js("OnQRPayResult(2,\"scoop_of_the_day\");"));
    }

    /**
     * queryOrderUrl builds the poll address from the order's out_trade_no; commodityUrl ignores
     * the commodity and returns the same order endpoint every time.
     */
    private static final IPayConfigImp CONFIG = new IPayConfigImp() {
        @Override
        public String queryOrderUrl(TinBaseNativePayOrderInfo order) {
            return "https://api.paylib.example/jojosherlock/v1/user/queryOrder?orderNo=" + order.getOut_trade_no();
        }

        @Override
        public String commodityUrl(TinBaseNativePayCommodity commodity) {
            return "https://api.paylib.example/jojosherlock/v1/user/unifiedOrder";
        }

        @Override
        public String alipayId() {
            return "2088000000000000";
        }
    };

    /** Pays in the WeChat or Alipay app; "failed: ..." or "paid" once the pay ends. */
    private AtomicReference<String> pay(String type, String sku) {
        // Stays null until a callback runs, so callers wait on it with Loop.until; a failure keeps
        // its message after the "failed: " prefix.
        AtomicReference<String> result = new AtomicReference<>();
        TinBaseNativePayCommodity commodity = new TinBaseNativePayCommodity();
        commodity.setSkuId(sku);
        TinPayContext.payment(game, commodity, type, "APP", CONFIG, new TinBaseNativePayResultImpl() {
            @Override
            public void onPaySuccess(TinPayCommodity c) {
                result.set("paid");
            }

            @Override
            public void onPayFail(TinPayCommodity c, String msg) {
                result.set("failed: " + msg);
            }

            @Override
            public void onPayGetQRUrl(String url) {
            }
        });
        return result;
    }

    /** WeChat answers by starting its pay entry activity (an alias of TinWXPayEntryActivity): start it. */
    private static void wechatAnswers() {
        // The answering intent must resolve to TinWXPayEntryActivity; building that activity with
        // it delivers the result, and the activity must finish at once.
        Intent answer = Game.wechatAnswer(com.brinovel.paylib.wxapi.TinWXPayEntryActivity.class);
        Activity entry = Robolectric.buildActivity(com.brinovel.paylib.wxapi.TinWXPayEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void wechatAppPayFailsUnpaidAndSucceedsPaid() {
        // Unpaid: once the entry activity has run, the callback reports failure with the message
        // the pay gives.
        AtomicReference<String> unpaid = pay("wechat", "banana_split");
        wechatAnswers();
        Loop.until(() -> unpaid.get() != null);
        assertEquals("failed: 支付失败", unpaid.get());

        WXAPIFactory.answerNextPayPaid();
        AtomicReference<String> paid = pay("wechat", "sundae");
        // Waiting for WeChat to be opened ensures the order exists on the backend before lastOrder
        // is marked paid.
        Loop.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BackendServer.payOrder(BackendServer.lastOrder());
        wechatAnswers();
        Loop.until(() -> paid.get() != null);
        assertEquals("paid", paid.get());
    }

    @Test
    public void alipayAppPayFailsUnpaidAndSucceedsPaid() {
        // No answering activity is built for Alipay; the callback arrives on its own.
        AtomicReference<String> unpaid = pay("alipay", "icecream_pack");
        Loop.until(() -> unpaid.get() != null);
        assertEquals("failed: 支付失败", unpaid.get());

        PayTask.answerNextPaid();
        String before = BackendServer.lastOrder();
        AtomicReference<String> paid = pay("alipay", "all_flavours");
        // The wait ends when the backend's last order number differs from the saved one, that is,
        // when this pay's order exists, and only then is it marked paid.
        Loop.until(() -> !BackendServer.lastOrder().equals(before));
        BackendServer.payOrder(BackendServer.lastOrder());
        Loop.until(() -> paid.get() != null);
        assertEquals("paid", paid.get());
    }
}
