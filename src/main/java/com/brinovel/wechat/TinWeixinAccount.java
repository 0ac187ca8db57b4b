/*
 * Lazily created singleton for WeChat login: signIn sends an auth request with scope
 * "snsapi_userinfo" through the shared API handle. When the entry activity later gets the auth
 * code, loginRequest passes it to the network controller with the shared app id.
 */
package com.brinovel.wechat;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.zenririo.userCenter.networkcontroller.NetWorkController;

public class TinWeixinAccount {

    private  static TinWeixinAccount single=null;


    public static TinWeixinAccount getInstance() {
        if (single == null) {
            single = new TinWeixinAccount();
        }
        return single;
    }

    public void sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "demoapp";
        TinWXAPIManager.sharedAPI().sendReq(req);
    }

    public void loginRequest(String code) {
        NetWorkController.getInstance().userLoginWithWechat(TinWXAPIManager.sharedAppID(), code);
    }
	
	public static void signIn() {
        getInstance().sendAuth();
	}
}
