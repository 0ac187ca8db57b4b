/*
 * Holds one process-wide WeChat API handle, created and registered with the app id on the first
 * setContext call. Later calls change nothing, even with another context or id. Until that first
 * call the getters return null and isInstalled cannot be used, so setContext must run before any
 * other member here.
 */
package com.brinovel.wechat;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class TinWXAPIManager {

    private static Context context;
    private static IWXAPI api;
    private static String appID;

    public static void setContext(Context context , String appID) {
        if(api == null) {
            api = WXAPIFactory.createWXAPI(context, appID , true);
            api.registerApp(appID);
            TinWXAPIManager.context = context;
            TinWXAPIManager.appID = appID;
        }
    }

    public static IWXAPI sharedAPI() {
        return api;
    }

    public static Context sharedContext() {
        return context;
    }

    public static String sharedAppID() {
        return appID;
    }

    public static boolean isInstalled() {
        return api.isWXAppInstalled();
    }

}
