/*
 * Holds two login-related requests that both report to a TinCheckImpl. judgeSignIn asks the server
 * whether a session is active. onSignInSuccess then fetches user info with a GET and forwards the
 * whole response JSON.
 */
package com.zenririo.userCenter.networkcontroller;

import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;
import com.zenririo.tinmanserver.userServer.TinCheckImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class JudgeSignIn {
    public static void judgeSignIn(String url,final TinCheckImpl checkImpl){
        TinHttpClient.getInstance().post(url, null, new TinHttpClientInterface() {
            @Override
            public void onSuccess(String responseString) {
                try {
                    JSONObject jsonObject=new JSONObject(responseString);

                    int code= jsonObject.getInt("status");

                    // Success needs both status 200 and a "data" key. For example, {"status":200}
                    // with no data still calls onCheckFail.
                    if(code==200&&jsonObject.has("data")){
                        //成功
                        checkImpl.onCheckSuccess();
                    }else {
                        //失败
                        checkImpl.onCheckFail();
                    }

                }catch (JSONException e){
                    //错误
                    checkImpl.onCheckFail();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String responseString) {
                // Network failures reach the same onCheckFail as a bad status, so exactly one of
                // the two callbacks fires for every response path.
                checkImpl.onCheckFail();
            }
        });

    }

    /**
     * Unlike judgeSignIn, this method only reports success. A non-200 status, a parse error or a
     * network failure (below) gives no callback, so onSuccessUpdateInfo may simply never arrive.
     */
    public static void onSignInSuccess(String url,final TinCheckImpl checkImpl){
        TinHttpClient.getInstance().get(url, new TinHttpClientInterface() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    int code = jsonObject.getInt("status");

                    if (code == 200) {
                        //成功
                        checkImpl.onSuccessUpdateInfo(jsonObject);
                    }
                }catch (JSONException e){
                    //解析错误
                    e.printStackTrace();
                }
            }

            // Left empty, so a failed user-info fetch produces no callback.
            @Override
            public void onFailure(String responseString) {

            }
        });
    }
}
