/*
 * A lazily created singleton that owns one AsyncHttpClient and shares it across several request
 * helpers. Each public method builds or receives the target URL. It then passes the client, the
 * URL and the caller's Handler to a static helper, and that helper posts the results back as
 * Handler messages.
 */
package com.zenririo.common.commonnetworkcontroller;

import android.app.Activity;
import android.os.Handler;

import com.zenririo.Utils.Config;
import com.zenririo.common.ZenriRio;
import com.loopj.android.http.AsyncHttpClient;
import com.zenririo.userCenter.userCenterUrl;

import java.io.File;

public class CommonNetWorkController {
    private static CommonNetWorkController myNetWorkController;
    private AsyncHttpClient client = null;

    public static CommonNetWorkController getInstance(){
        // The instance is created on the first call, and later calls return the same one, so all
        // these requests share one client.
        if(null == myNetWorkController) myNetWorkController = new CommonNetWorkController();
        return myNetWorkController;
    }

    private CommonNetWorkController(){
        // A new instance starts with this field null, so the check always passes and each
        // controller makes exactly one client.
        if(null == client){
            client = new AsyncHttpClient();
        }
    }
    /**
     * 刷新签到信息请求
     * @param handler
     */
    public void refreshNewFlag(Handler handler){
        String url = userCenterUrl.get_check_in_info();
        RefreshNewFlag.refreshNewFlag(client,url,handler);
    }

    public void getImageUrlTask(Activity activity,String cacheUrl,Handler handler){
        // Unlike the other requests, this one uses the fixed Config.httpurl instead of an APIType
        // lookup.
        String url = Config.httpurl;
        ImageUrlTask.getImageUrl(client,activity,url,cacheUrl,handler);
    }

    /**
     * 获取后台版本信息 用于升级
     * @param handler
     */
    public void checkUpdate(Handler handler){
        String url = ZenriRio.getAPIURL(ZenriRio.APIType.VersionCheck);
        CheckUpdate.checkAppupdate(client,url,handler);
    }

    /**
     * 获得是否要广告信息
     * @param isLANDSCAPE
     * @param handler
     */
    public void checkAd(boolean isLANDSCAPE,Handler handler){
        // The orientation flag goes to the URL builder together with the API type.
        String url = ZenriRio.getAPIURL(ZenriRio.APIType.IsHaveAd, isLANDSCAPE);
        CheckPopAD.checkAD(client,url,handler);
    }

    /**
     * 文件下载
     * @param url
     * @param file
     * @param handler
     */
    public void downFile(String url,File file,Handler handler){
        PortalButtonDownFile.downFile(client,url,file,handler);
    }

    /**
     * 获得推荐信息
     * @param handler
     */
    public void requestImage(Handler handler){
        String url = ZenriRio.getAPIURL(ZenriRio.APIType.IsRecommend);
        PortalButtonRequestImage.requestImage(client,url,handler);
    }
}
