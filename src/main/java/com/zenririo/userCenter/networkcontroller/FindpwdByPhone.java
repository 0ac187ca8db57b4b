package com.zenririo.userCenter.networkcontroller;

import android.util.Log;

import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;
import com.zenririo.tinmanserver.userServer.TinVerifyCodeDelegate;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindpwdByPhone {

    /**
     * Checks a phone verify code; status 200 calls onValidatePhoneVerifyCodeSuccess, any other
     * status calls onValidatePhoneVerifyCodeFailed with that code.
     */
    public static void findpwdByPhone(String url, Map<String,String> map,final TinVerifyCodeDelegate delegate){
        Log.i("text","手机找回密码的controller层");
        TinHttpClient.getInstance().post(url,map,new TinHttpClientInterface() {
            @Override
            public void onSuccess(String responseString) {

                try {
                    JSONObject jsonObject=new JSONObject(responseString);

                    int code= jsonObject.getInt("status");

                    if(code==200){
                        //成功
                        delegate.onValidatePhoneVerifyCodeSuccess();
                    }else {
                        //失败
                        delegate.onValidatePhoneVerifyCodeFailed(String.valueOf(code));
                    }

                }catch (JSONException e){
                    //数据解析错误
                    e.printStackTrace();
                    // Parse errors and network failures both go to onGetRegVerifyCodeFailed rather
                    // than the validate-failure callback, so callers must handle both callbacks
                    // for one request.
                    delegate.onGetRegVerifyCodeFailed();
                }
            }

            @Override
            public void onFailure(String responseString) {
                //网络请求失败
                delegate.onGetRegVerifyCodeFailed();
            }
        });
    }
}
