/*
 * Stand-in for the WeChat SDK and the WeChat app (absent here). sendReq answers as the WeChat app does for this app:
 * it starts <package>.wxapi.WXEntryActivity (log in, message) or <package>.wxapi.WXPayEntryActivity (pay) with its
 * answer in the intent, which handleIntent reads back. Log in answers OK with a one-time code, a message answers OK,
 * and a payment answers user-cancel; only a test's own call to answerNextPayPaid makes the next payment answer OK.
 * The app counts as installed when the package manager knows com.tencent.mm. A log-in code names the WeChat user of this
 * device and is signed with the key this stand-in shares with the backend stand-in (as WeChat's server would check it).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
    private static boolean nextPayPaid;
    /** The WeChat user signed in on this device. */
    static final String OPEN_ID = "o_standin_user";
    static final String CODE_KEY = "wechat-stand-in";

    /** openid.nonce.signature */
    static String code() {
        try {
            String payload = OPEN_ID + "." + UUID.randomUUID().toString().replace("-", "");
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(CODE_KEY.getBytes("UTF-8"), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(payload.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return payload + "." + hex;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** For tests: the next payment is paid. */
    public static void answerNextPayPaid() {
        nextPayPaid = true;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * appId and checkSignature are ignored here, and registerApp only logs. The WeChat SDK uses
     * them to register this app and to check the installed WeChat app's signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i("WXAPI", "registerApp " + id);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                final BaseResp resp;
                String entry = "WXEntryActivity";
                if (req instanceof SendAuth.Req) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = code();
                    auth.state = ((SendAuth.Req) req).state;
                    resp = auth;
                } else if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req message = (SendMessageToWX.Req) req;
                    Log.i("WXAPI", "message \"" + message.message.title + "\" to scene " + message.scene
                            + (message.message.thumbData == null ? "" : " with a thumbnail of " + message.message.thumbData.length + " bytes"));
                    resp = new SendMessageToWX.Resp();
                } else if (req instanceof PayReq) {
                    resp = new PayResp();
                    resp.errCode = nextPayPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                    nextPayPaid = false;
                    entry = "WXPayEntryActivity";
                } else {
                    return false;
                }
                resp.transaction = req.transaction;
                Log.i("WXAPI", "sendReq type " + req.getType() + " answered " + resp.errCode);
                final Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi." + entry);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle extras = new Bundle();
                resp.toBundle(extras);
                intent.putExtras(extras);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(intent);
                    }
                });
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent.getExtras();
                if (extras == null || !extras.containsKey("wx_type")) {
                    return false;
                }
                BaseResp resp;
                switch (extras.getInt("wx_type")) {
                    case SendAuth.TYPE:
                        resp = new SendAuth.Resp();
                        break;
                    case SendMessageToWX.TYPE:
                        resp = new SendMessageToWX.Resp();
                        break;
                    case PayReq.TYPE:
                        resp = new PayResp();
                        break;
                    default:
                        return false;
                }
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
