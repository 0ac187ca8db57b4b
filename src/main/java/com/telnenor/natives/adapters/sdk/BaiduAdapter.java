/*
 * Adapts Baidu native feed ads to the MMU native adapter base. handle reads the place and app ids
 * from the ration's netset JSON, starts the timer and requests ads, using RequestParameters from
 * the config extras when they are present. Each loaded response becomes an MMUAdInfo with a
 * content map and its own AdapterListener, which records the impression when the ad is attached
 * and forwards clicks with a per-ad count. A null activity, a failed load, an exception or a
 * timeout each report failure through sendResult(false, ...).
 */
package com.telnenor.natives.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.telnenor.adapters.MMUNativeAdapter;
import com.telnenor.config.MMUAdInfo;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.listener.MMUAdInfoStateReporter;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.telnenor.mobile.sdk.config.system.bridge.CMPluginBridge;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.taobao.newxp.network.SDKEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BaiduAdapter extends MMUNativeAdapter {
    /**
     * The key under which configData extras may hold a RequestParameters object for the request.
     */
    private final String REQUESTPARAMETERS_KEY = "baidu_requestParameters";
    public BaiduAdapter(MMUConfigInterface configData, SDKEntity.Ration config) {
        super(configData, config);
    }

    /**
     * One instance is created per loaded ad, so the stored view and the click count belong to that
     * ad alone.
     */
    private class AdapterListener implements MMUAdInfoStateReporter{
        NativeResponse nativeResponse;
        ViewGroup viewGroup;
        /**
         * Starts at 0 and is incremented before it is sent, so the first click reports 1, the
         * second 2, and so on.
         */
        private int clickNumber;

        public AdapterListener(NativeResponse nativeResponse){
            this.nativeResponse = nativeResponse;
        }

        @Override
        public void onDestroy(){

        }

        @Override
        public void onAttachAdView(ViewGroup viewGroup) {
            // The view is kept so later clicks pass the same view to handleClick. A click that
            // arrives before any attach passes null.
            this.viewGroup = viewGroup;
            if (nativeResponse != null){
                nativeResponse.recordImpression(viewGroup);
            }
            // The attach is reported even when nativeResponse is null.
            sendOnAttachAdView(getRation());
        }

        @Override
        public void onClickAd() {
            if (nativeResponse != null){
                nativeResponse.handleClick(viewGroup);
            }
            clickNumber++;
            sendonClickAd(getRation(),clickNumber);
        }

    }

    @Override
    public void handle() {
        super.handle();
        try {
            Activity activity = configData.getActivity();
            // Fails at once and returns before the timer starts.
            if(activity == null){
                MMLog.e("activity is null!");
                sendResult(false,null,"activity is null!");
                return;
            }
            // The timer starts before the JSON is parsed; a parse error below is still reported
            // through the catch at the end.
            startTimer();
            // netset must be JSON with both AdPlaceID and AppID; org.json's getString throws
            // JSONException when a key is missing.
            JSONObject jsonObject = new JSONObject(getRation().netset);
            String AdPlaceID = jsonObject.getString("AdPlaceID");
            String AppID = jsonObject.getString("AppID");
            // The app id is set before the native request object is built.
            AdView.setAppSid(activity,AppID);
            BaiduNative baiduNative = new BaiduNative(activity, AdPlaceID,
                    new BaiduNative.BaiduNativeNetworkListener() {
                        @Override
                        public void onNativeLoad(List<NativeResponse> nativeResponses) {
                            List<MMUAdInfo> mmuAdInfoList = new ArrayList<MMUAdInfo>();
                            // Each response produces one MMUAdInfo. If filling the map throws, the
                            // error is logged and the ad is still added with whatever content was
                            // already put.
                            for (NativeResponse naResponse : nativeResponses) {
                                MMUAdInfo nAdInfo = new MMUAdInfo();
                                HashMap<String, Object> content = new HashMap<String, Object>();
                                try {
                                    content.put("ration_name", "百度");
                                    content.put("title", naResponse.getTitle());
                                    content.put("sub_title", naResponse.getDesc());
                                    content.put("click_url", "");
                                    content.put("click_type", "10");
                                    content.put("rating", "");
                                    content.put("img_url", naResponse.getImageUrl());
                                    content.put("icon_url", naResponse.getIconUrl());
                                    content.put("model_type", modelType);
                                    // The common parameters are merged last, so any key they share
                                    // with the entries above replaces those values.
                                    content.putAll(getCommonParam());
                                } catch (Exception e) {
                                    MMLog.e(MMLog.ALIMM_TAG,"gdt fail error:"+e.getMessage());
                                }
                                nAdInfo.setStateReporter(new AdapterListener(naResponse));
                                nAdInfo.rtid = modelType;
                                nAdInfo.setContent(content);
                                nAdInfo.buildNetsetNode();
                                mmuAdInfoList.add(nAdInfo);
                            }
                            MMLog.d(MMLog.ALIMM_TAG, "baidu request success");
                            // With at least one ad, the result goes through
                            // sendResultWithFeedViewHeight, using the first ad's ration_netset
                            // value. An empty load is reported as a success with an empty list.
                            if (mmuAdInfoList != null && mmuAdInfoList.size() > 0) {
                                String sdkToolUrl = CMPluginBridge.getMMUConfigJSToolUrl(configData);
                                sendResultWithFeedViewHeight(configData.getActivity(), mmuAdInfoList, mmuAdInfoList.get(0).getContentValue("ration_netset"), sdkToolUrl);
                            } else {
                                sendResult(true, mmuAdInfoList, null);
                            }
                        }

                        @Override
                        public void onNativeFail(NativeErrorCode nativeErrCode) {
                            // The error code is formatted into the failure message, e.g. "ad
                            // request fail msg is " followed by the code.
                            sendResult(false,null,String.format("ad request fail msg is %s" , nativeErrCode));
                        }
                    });
            Object obj = configData.getExtra(REQUESTPARAMETERS_KEY);
            // instanceof is false for null, so a missing extra falls through to the request
            // without parameters.
            if(obj != null && obj instanceof RequestParameters){
                RequestParameters parameters = (RequestParameters)obj;
                baiduNative.makeRequest(parameters);
            }else {
                baiduNative.makeRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendResult(false,null,String.format("ad request Exception msg is %s" , e.getMessage()));
        }
    }

    @Override
    public void finish() {

    }
    
    @Override
    public void requestTimeOut() {
        MMLog.e("baidu feed timeout");
        sendResult(false,null,"ad request timeout");
    }
}
