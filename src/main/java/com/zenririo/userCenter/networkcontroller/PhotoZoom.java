/*
 * Does the network side of changing the baby's avatar. uploadPhoto posts the image file. On a 200
 * response it stores the returned URL in a static field and calls back into NetWorkController with
 * type 2. That call reaches saveBabyHeader, which posts the URL to the add-or-update baby endpoint
 * and refreshes the stored baby record. Both steps report failures to the same TinUserHeadImpl.
 */
package com.zenririo.userCenter.networkcontroller;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenririo.tinmanserver.userServer.TinUserHeadImpl;
import com.zenririo.userCenter.entity.userCenterBaby_info;
import com.zenririo.userCenter.userCenter;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoZoom {

    /**
     * Holds the URL from the most recent successful upload. Being static, it is shared by every
     * call.
     */
    private static String babynewBitmapUrl;

    /**
     * Captured once when the class loads, so later changes to what userCenter.getInstance returns
     * are not seen here.
     */
    private static  userCenter user=userCenter.getInstance();

    //更换头像
    public static void uploadPhoto(AsyncHttpClient client ,String url,RequestParams params ,final TinUserHeadImpl userHeadImpl){
        Log.i("text","更换头像的controller层");
        client.post(null, url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject=new JSONObject(responseString);
                    int code=jsonObject.getInt("status");
                    if (code == 200){
                        // Reads data.url from a response such as
                        // {"status":200,"data":{"url":"..."}}. If data or url is missing,
                        // getJSONObject or getString throws and the upload is reported as failed
                        // with null.
                        babynewBitmapUrl  = jsonObject.getJSONObject("data").getString("url");
                        // Starts step two here, so the callback's success is reported only after
                        // the header-saving request finishes.
                        NetWorkController.getInstance().uploadBabyPhoto(2,userHeadImpl,babynewBitmapUrl);
                    }else {
                        //失败了，调用model层的内容
                        userHeadImpl.onUploadHeadFail(String.valueOf(code));
                    }

                }catch (JSONException e){
                    //解析错误
                    e.printStackTrace();
                    userHeadImpl.onUploadHeadFail(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                //网络请求失败
                userHeadImpl.onUploadHeadFail(null);
            }
        });
    }

    //显示头像
    public static void saveBabyHeader(AsyncHttpClient client ,String url,RequestParams params ,final TinUserHeadImpl userHeadImpl){
        Log.i("text"," 显示头像的controller层");
        client.post(null, url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject=new JSONObject(responseString);
                    int code=jsonObject.getInt("status");
                    if (code == 200){
                        //代表更新头像成功了以及有了真正url
                        //这个阶段区分是新增还是更新
                        userHeadImpl.showUserHead();

                        // optJSONObject returns null instead of throwing, so a response with no
                        // data still reaches onUploadheadSuccess.
                        JSONObject data = jsonObject.optJSONObject("data");
                        if(data != null && data.has("baby_info")) {

                            // The server may send baby_info either as an array or as an object.
                            // Each of the two try blocks handles one shape, and the other shape's
                            // exception is ignored. For the array shape only the first element is
                            // used, and an empty array leaves the stored record unchanged.
                            try {
                                JSONArray baby_info = data.getJSONArray("baby_info");
                                if (baby_info.length() > 0) {
                                    JSONObject info = baby_info.getJSONObject(0);
                                    userCenterBaby_info bbinfo = userCenterBaby_info.getByjson(info);
                                    user.setUserCenterBaby_info(bbinfo);
                                }
                            } catch (Exception e) {

                            }

                            try {
                                JSONObject baby_info = data.getJSONObject("baby_info");
                                if (baby_info.length() > 0) {
                                    userCenterBaby_info bbinfo = userCenterBaby_info.getByjson(baby_info);
                                    user.setUserCenterBaby_info(bbinfo);
                                }
                            } catch (Exception e) {

                            }
                        }
                        // Success is reported even when baby_info was missing or could not be
                        // parsed, as long as the status was 200.
                        userHeadImpl.onUploadheadSuccess();
                    }else {
                        //失败了，调用model层的内容
                        userHeadImpl.onUploadHeadFail(String.valueOf(code));
                    }

                }catch (JSONException e){
                    //解析错误
                    e.printStackTrace();
                    userHeadImpl.onUploadHeadFail(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                //网络请求失败
                userHeadImpl.onUploadHeadFail(null);
            }
        });
    }

}
