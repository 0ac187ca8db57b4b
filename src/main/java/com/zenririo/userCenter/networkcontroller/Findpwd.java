/*
 * Asks the server to send a password-reset verification message by posting the caller's form map
 * through the shared TinHttpClient, then reports the outcome to a TinFindPwdImpl. A response whose
 * status is 200 means success, and any other response ends in onFindPwdFail.
 */
package com.zenririo.userCenter.networkcontroller;

import android.util.Log;

import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;
import com.zenririo.tinmanserver.userServer.TinFindPwdImpl;

import java.util.Map;

import org.json.JSONObject;

//找回密码
public class Findpwd {
    public static void findPasswordNetwork(String url,Map<String,String> map,final TinFindPwdImpl findPwdImpl){
        Log.i("text","找回密码$controller");
        TinHttpClient.getInstance().post(url,map,new TinHttpClientInterface() {
            @Override
            public void onSuccess(String responseString) {

                // Any exception while reading the body ends in onFindPwdFail(null), including text
                // that is not JSON or JSON with no "status" field. A null argument therefore marks
                // a parse or network failure, while a string argument marks a server status.
                try {
                    JSONObject jsonObject=new JSONObject(responseString);

                    int code= jsonObject.getInt("status");

                    // A non-200 status is passed on as its decimal string. For example, a status
                    // of 403 calls onFindPwdFail("403").
                    if(code==200){
                        //成功
                        findPwdImpl.onFindPwdSuccess();
                    }else {
                        //失败
                        findPwdImpl.onFindPwdFail(String.valueOf(code));
                    }

                }catch (Exception e){
                    //错误
                    findPwdImpl.onFindPwdFail(null);
                }
            }

            @Override
            public void onFailure(String responseString) {
                // Transport failures use the same null argument as parse errors, so the callback
                // cannot tell the two apart.
                findPwdImpl.onFindPwdFail(null);
            }
        });

    }
}
