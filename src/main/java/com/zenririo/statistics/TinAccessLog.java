/*
 * Sends user-behaviour records as form parameters to the access-log endpoints through the shared
 * HTTP client, and ignores the replies or only logs them. The access overloads post straight away.
 * Timed records are built by beginAccess and kept in a static table keyed by action name.
 * endAccess later takes the record out, turns its start time into elapsed seconds and posts it to
 * the duration endpoint. For any one name, beginAccess must run before endAccess.
 */
package com.zenririo.statistics;

import android.util.Log;

import com.zenririo.common.TinInfo;
import com.zenririo.http.TinHttpClient;
import com.zenririo.http.TinHttpClientInterface;
import com.zenririo.userCenter.userCenter;
import com.zenririo.userCenter.userCenterUrl;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class TinAccessLog {
    
    private static userCenter user = userCenter.getInstance();
    /**
     * Holds records that are waiting for endAccess, keyed by actionName; calling beginAccess again
     * with the same name replaces the earlier record and its start time.
     */
    private static Hashtable<String, Map<String, String>> actionMap = new Hashtable<String, Map<String, String>>(); 
    
    /**
     * Posts at once with the current account as userId; actionName is accepted but never added to
     * the parameters.
     */
    public static void access(String url, String moduleName, String objectName, String actionName)
    {
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("userId", user.getAccount());
        params.put("webUrl", url);
        params.put("package", TinInfo.bundleID());
        // systemFlag is the string "2" in every request this class builds.
        params.put("systemFlag", String.valueOf(2));
        params.put("moduleName", moduleName);
        params.put("objectName", objectName);
        params.put("systemVer", "android " + TinInfo.osversion());
        
        TinHttpClient.getInstance().post(userCenterUrl.getAccessLog(), params, new TinHttpClientInterface() {
            @Override
            public void onSuccess(String responseString) {
            }
            @Override
            public void onFailure(String responseString) {
            }
        });
    }
    /**
     * Unlike the first overload, this one sends no userId, adds siteId as a decimal string and
     * logs both success and failure replies.
     */
    public static void access(String url, String moduleName, String objectName, int siteId, String actionName)
    {
    	Log.i("devlog","进入用户行为数据上传方法");
        Map<String, String> params = new HashMap<String, String>();
        params.put("webUrl", url);
        params.put("moduleName", moduleName);
        params.put("objectName", objectName);
        params.put("package", TinInfo.bundleID());
        params.put("systemFlag", String.valueOf(2));
        params.put("systemVer", "android " + TinInfo.osversion());
        params.put("siteId", String.valueOf(siteId));
        TinHttpClient.getInstance().post(userCenterUrl.getAccessLog(), params, new TinHttpClientInterface() {
            @Override
            public void onSuccess(String responseString) {
            	 Log.i("devlog", "用户行为数据成功="+responseString);
            }
            @Override
            public void onFailure(String responseString) {
            	 Log.i("devlog", "用户行为数据失败="+responseString);
            }
        });
    }
    
    public static void beginAccess(String moduleName, String objectName, String actionName)
    {
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("userId", user.getAccount());
        params.put("package", TinInfo.bundleID());
        params.put("systemFlag", String.valueOf(2));
        params.put("moduleName", moduleName);
        params.put("objectName", objectName);
        params.put("systemVer", "android " + TinInfo.osversion());
        params.put("startTime", String.valueOf(System.currentTimeMillis()));
        
        // Nothing is sent here; the record waits until endAccess is called with the same
        // actionName.
        actionMap.put(actionName, params);
    }
    
    public static void endAccess(String actionName)
    {
        // Requires an earlier beginAccess with this name; otherwise params is null and reading
        // startTime throws NullPointerException.
        Map<String, String> params = actionMap.get(actionName); 
        actionMap.remove(actionName);
        
        long startTime = Long.parseLong(params.get("startTime")); 
        // startTime is removed so it is not posted; the elapsed "times" value replaces it.
        params.remove("startTime");
        long cost = System.currentTimeMillis() - startTime;
        
        // Integer division truncates to whole seconds: 2999 ms gives "2", and anything under 1000
        // ms gives "0".
        params.put("times", String.valueOf((int)(cost / 1000)));
        
        TinHttpClient.getInstance().post(userCenterUrl.getAccessDurationLog(), params, new TinHttpClientInterface() {
            @Override
            public void onSuccess(String responseString) {
            }
            @Override
            public void onFailure(String responseString) {
            }
        });
    }
}
