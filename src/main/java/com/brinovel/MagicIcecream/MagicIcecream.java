package com.brinovel.MagicIcecream;

import android.os.Bundle;

import com.brinovel.advertise.TinAdvertise;
import com.brinovel.feedback.TinFeedback;
import com.brinovel.libtinman.TinBaseActivity;
import com.brinovel.libtinman.TinOTT;
import com.brinovel.libtinman.TinShare;
import com.brinovel.wechat.TinWXAPIManager;
import com.zenririo.tinmanserver.TinServerManager;

public class MagicIcecream extends TinBaseActivity {
	
    private static final String afpBannerId = "YOUR_AFP_BANNER_ID";
    private static final String afpInsertId = "YOUR_AFP_INSERT_ID";
    private static final String afpWelcomeId = "YOUR_AFP_WELCOME_ID";
    private static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    private static final String feedbackAppKey = "YOUR_FEEDBACK_APP_KEY";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the activity is set up before it is handed over. The three
        // ids go in the order banner, insert, welcome.
        TinAdvertise.setContext(this, afpBannerId, afpInsertId, afpWelcomeId);
        // The product key and secret the vendor's services know this app by; they go out as
        // request headers.
        TinServerManager.registerApp("YOUR_TINMAN_PRODUCT_KEY", "YOUR_TINMAN_PRODUCT_SECRET");
        // WeChat answers log-in, share and pay requests through the wxapi activities, which need
        // the API registered first.
        TinWXAPIManager.setContext(this, wechatAppId);
        TinShare.setContext(this, wechatAppId);
        TinFeedback.setAppKey(feedbackAppKey, this);
        
        String merchantId = "YOUR_HUAWEI_MERCHANT_ID";
        String applicationId = "YOUR_HUAWEI_APPLICATION_ID";
        String rsaPublicKey = "YOUR_RSA_PUBLIC_KEY";
        String rsaPrivateKey = "YOUR_RSA_PRIVATE_KEY";
            // The payment parameters are registered again on every onCreate, including each time
            // the activity is recreated.
            TinOTT.registHuaweiParams(merchantId, applicationId, rsaPublicKey, rsaPrivateKey);
    }
    
}
