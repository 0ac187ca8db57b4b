package com.brinovel.paylib.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.brinovel.paylib_wechatpay.TinWechatNativePay;
import com.brinovel.wechat.TinWXEntryActivity;

public class TinWXPayEntryActivity extends TinWXEntryActivity {
    @Override
    public void onResp(BaseResp resp) {
        // Type 5 marks a payment response; forward its error code to the pay handler.
        if (5 == resp.getType()) {
            // The error code itself becomes the message's what value, so the handler branches on
            // it directly.
            TinWechatNativePay.handler.sendEmptyMessage(resp.errCode);
        }

        // Every response, payment or not, still reaches the base entry handling afterwards.
        super.onResp(resp);
    }
}
