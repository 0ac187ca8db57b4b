/*
 * Looks up app parameters by key and caches their values in a static map, which is filled from
 * server replies. The one-argument getParam sends both callback outcomes to native methods. The
 * two-argument form answers from the cache at once, or sends a GET and reports through the
 * callback. Its return value is whatever the map holds when the method exits, so an uncached key
 * gives null unless the reply has already been handled.
 */
package com.zenririo.tinmanserver.appParamService;

import android.util.Log;

import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;
import com.zenririo.tinmanserver.TinServerUrl;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TinAppParamService {

    /**
     * Created on the first cache miss, then filled with every key/value pair in each reply, not
     * only the key that was asked for.
     */
    private static HashMap<String, String> map;
    
    public static String getParam(String paramsName) {
    	Log.i("devlog","进入获取参数服务");
        return getParam(paramsName, new TinAppParamImpl() {
            
            @Override
            public void onGetParamsSuccess(String paramsName, String params) {
               
            	nativeOnGetParamsSuccess(paramsName,params);
            }

            @Override
            public void onGetParamsFail(String paramsName, String describe) {

            	  nativeGetParamsFail(paramsName, describe);
            }
        });
    }

    public static String getParam(final String paramsName, final TinAppParamImpl impl) {

        // On a cache hit, the success callback runs at once on the calling thread and no request
        // is made.
        if (map != null && map.containsKey(paramsName)) {
            impl.onGetParamsSuccess(paramsName, map.get(paramsName));
        } else {
            if (map == null) {
                map = new HashMap<String, String>();
            }
            String url = TinServerUrl.AppParamServiceUrl + paramsName;
            Log.i("TM_UserAgent", "url=" + url);
            TinHttpClient.getInstance().get(url, new TinHttpClientInterface() {

                @Override
                public void onSuccess(String responseString) {
                    Log.i("devlog", "onSuccess$responseString=" + responseString);
                    JSONObject result;

                    try {
                        result = new JSONObject(responseString);
                        int status = result.getInt("status");
                        // This is the "status" field in the JSON body; any value other than 200
                        // reports a failure, and an empty paramsList reports nothing.
                        if (status == 200) {
                            String ret;
                            JSONObject data = result.getJSONObject("data");
                            JSONArray array = data.getJSONArray("paramsList");
                            // Success fires once for each entry that has both fields; every call
                            // carries the requested paramsName, together with that entry's own
                            // value.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject paramJsonObject = (JSONObject) array.get(i);
                                if (paramJsonObject.has("paramsKey") && paramJsonObject.has("paramsValue")) {
                                    map.put(paramJsonObject.getString("paramsKey"), paramJsonObject.getString("paramsValue"));
                                    ret = map.get(paramJsonObject.getString("paramsKey"));
                                    Log.i("devlog", "mapValue=" + ret);
                                    impl.onGetParamsSuccess(paramsName, ret);
                                }
                            }
                        } else {
                            impl.onGetParamsFail(paramsName, "服务器返回有误");
                        }
                    } catch (JSONException e) {
                        impl.onGetParamsFail(paramsName, "服务器数据错误");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String responseString) {
                    Log.i("devlog", "onFailure$responseString=" + responseString);
                    impl.onGetParamsFail(paramsName, "网络错误");
                }
            });
        }

        // map is never null here, because the miss branch creates it before sending the request.
        return map.get(paramsName);
    }

    /**
     * Declared native; the one-argument getParam forwards both outcomes to these two methods.
     */
    public static native void nativeOnGetParamsSuccess(String paramsName, String params);
    public static native void nativeGetParamsFail(String paramsName, String describe);
}
