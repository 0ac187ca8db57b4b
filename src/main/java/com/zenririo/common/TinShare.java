/*
 * Shares a web page link into a chat session through the IWXAPI client. SetAPPID must be called
 * and ZenriRio.mContext set before share, otherwise share throws. The API object is created and
 * registered on the first share and reused by every later call, so a later SetAPPID or context
 * change does not reach it. When the client app is not installed, an alert dialog is shown and
 * nothing is sent.
 */
package com.zenririo.common;

import android.app.AlertDialog;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class TinShare {
    private static IWXAPI api =null;
    private static String WEIXIN_APP_ID=null;
    
    public static void SetAPPID(String APPID){
        WEIXIN_APP_ID=APPID;
    }
    
    public static void share(String title, String encourageUrl, String desUrl) throws Exception {

        if (WEIXIN_APP_ID==null) {
           
            throw new Exception("please set APPID");
        }

        if (ZenriRio.mContext==null) {
           
            throw new Exception("ZenriRio.mContext==null");
        }
        
        if(api==null 
                ){
            api = WXAPIFactory.createWXAPI(ZenriRio.mContext, WEIXIN_APP_ID);
            api.registerApp(WEIXIN_APP_ID);

        }
        
        if (!api.isWXAppInstalled()) {
            new AlertDialog.Builder(ZenriRio.mContext).setTitle("提示").setMessage("您的手机还未安装微信客户端。").setPositiveButton("知道了", null).show();
        } else {
            WXWebpageObject webpage=new WXWebpageObject();
            webpage.webpageUrl= desUrl;
            WXMediaMessage msg=new WXMediaMessage(webpage);
            msg.title= title;
            // Only the page URL and title are filled in; the description is sent empty.
            msg.description="";
            SendMessageToWX.Req req=new SendMessageToWX.Req();
            req.transaction=buildTransaction("webpage");
            req.message=msg;
            // The flag is fixed to false, so the scene is always WXSceneSession.
            boolean isToCircle=false;
            req.scene=isToCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
        
 
    }

    /**
     * The transaction id is the type followed by the millisecond clock, so the webpage type gives
     * "webpage" plus the digits; a null type gives the digits alone.
     */
    private static String buildTransaction(final String type) {
        return (type==null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    
    
}
