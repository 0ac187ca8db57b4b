/*
 * Fetches app start-up settings with a bodyless POST and passes the full response JSON to a
 * TinAppInitImpl. This happens only when the status is 200, and every other outcome stays silent.
 */
package com.zenririo.userCenter.networkcontroller;

import android.util.Log;

import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;
import com.zenririo.tinmanserver.userServer.TinAppInitImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class InitApp {

    public static void initApp(String url, final TinAppInitImpl appInitImpl){
        Log.i("text","InitApp");
        // A null parameter map is passed, so the POST carries no form fields.
        TinHttpClient.getInstance().post(url, null, new TinHttpClientInterface() {
            @Override
            public void onSuccess(String data) {
                try {
                    Log.d("test","get_app_init-------"+data);
                    JSONObject jsonObject=new JSONObject(data);

                    int code= jsonObject.getInt("status");

                    // Only status 200 triggers a callback. Other statuses, parse errors (which are
                    // only logged) and network failures give the caller no signal at all.
                    if (code == 200) {
                        appInitImpl.onAppInitSuccess(jsonObject);
                    }
                }catch (JSONException e){
                    //解析错误
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String responseString) {
            }
        });
    }

}
