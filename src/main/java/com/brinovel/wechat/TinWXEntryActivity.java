/*
 * Activity that receives WeChat's callbacks: on create and on each new intent it passes the intent
 * to the shared API handle, which calls onReq or onResp on this activity. A successful login
 * response passes its auth code to the account singleton for the server login, and every response
 * ends by closing the activity.
 */
package com.brinovel.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信方回调用 Activity
 */
public class TinWXEntryActivity extends Activity implements IWXAPIEventHandler{

    /**
     * Static, so a recreated activity still sees when the last login response was accepted.
     */
    private static long lastTime = 0;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TinWXAPIManager.sharedAPI().handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Keeps getIntent() pointing at the newest intent when the running activity is reused.
		setIntent(intent);
        TinWXAPIManager.sharedAPI().handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

        // Type 1 is handled as a login response and type 2 as a share; any other type only reaches
        // finish().
        switch (resp.getType()) {
            case 1: // login
                // A second successful login within a second of the last accepted one is dropped,
                // so the same login is not sent twice.
                if(resp.errCode == BaseResp.ErrCode.ERR_OK && !isFastClick()) {
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    TinWeixinAccount.getInstance().loginRequest(authResp.code);
                }
                break;
            case 2: // share
                if(resp.errCode == BaseResp.ErrCode.ERR_OK) {
                }
                break;
        }
        finish();
    }

    /**
     * True when under 1000 ms have passed since the last accepted call, e.g. lastTime 10000 and
     * now 10400 gives 400, so true and lastTime stays. An interval of zero or less counts as not
     * fast and resets lastTime.
     */
    private boolean isFastClick() {
        boolean isFastClick = false;
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastTime;
        if(interval > 0 && interval < 1000) {
            isFastClick = true;
        } else {
            lastTime = currentTime;
        }
        return isFastClick;
    }
}
