/*
 * Holds the static state shared by the other classes: the context and UI handler set by
 * SetContext, and the API environment that picks the server root. getAPIURL builds endpoint URLs
 * from rootURL(), the bundle id from TinInfo and, in one case, the user's auth token. SetContext
 * must be called on a thread with a looper, because it creates the UI handler there. enableDebug
 * switches the environment from official to OutNetwork, after which every root-based URL uses the
 * debug root.
 */
package com.zenririo.common;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.zenririo.userCenter.userCenter;

import java.io.File;

public class ZenriRio {

    public enum APIEnvironment {
        Debug,
        official,
        OutNetwork,
    }

    public enum APIType {
        IsHaveAd,/* 通知广告API */
        getWebAd,/* 获取图片广告API */
        VersionCheck,
        IsRecommend,

    }
    public static final String s_Debug_rootUrl="https://beta.vendor.example/";
    public static final String s_rootUrl="https://www.vendor.example/";
    /**
     * Starts as official; any other value counts as debug in getIsDebug.
     */
    private static APIEnvironment s_APIEnvironment = APIEnvironment.official;

    private static userCenter user = userCenter.getInstance();
    public static Context mContext = null;

    /**
     * The path ends with a slash so callers can append file names, and the folder is created on
     * the first call if it is missing.
     */
    public static String getCommonDirectory() {
        String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tinmanuser/";
        File file = new File(directory);
        if (!file.exists()) {
            file.mkdirs();
        }
        return directory;
    }

    /**
     * Returns true only for MEDIA_MOUNTED, so a read-only mount counts as no card.
     */
    public static boolean CheckHasSDCard() {
        String sdcardstate = Environment.getExternalStorageState();
        if (sdcardstate != null && sdcardstate.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public static APIEnvironment getAPIEnvironment(){
        return s_APIEnvironment;
    }
    public static boolean getIsDebug() {
        // Debug and OutNetwork both select the debug root.
        return s_APIEnvironment !=APIEnvironment.official;
    }

    public static String rootURL() {
        return  getIsDebug()? s_Debug_rootUrl : s_rootUrl;
    }

    /**
     * The auth token is trimmed, and it is left empty when no user info is loaded.
     */
    static String getUrlPara() {
        return "?platform=android" + "&app_package_name=" + TinInfo.bundleID() +
                "&auth_token=" + (user.getUserCenterUser_info() != null ? (user.getUserCenterUser_info().getAuth_token().trim()) : "");
    }

    /**
     * In this variant screen=0 means landscape and screen=1 portrait. VersionCheck and IsRecommend
     * fall to the default branch here and return an empty string.
     */
    public static String getAPIURL(APIType apiType, boolean isLANDSCAPE) {
        String urlString = "";
        switch (apiType) {
            case IsHaveAd://判断是否展示
            {
                String pa = "?package_id=" + TinInfo.bundleID() + "&platform=android";
                urlString = rootURL() + "Rest/AdApiV2/ad_get_are_there" + pa;
                if (isLANDSCAPE) {
                    urlString += "&screen=0";
                } else {
                    urlString += "&screen=1";
                }
                Log.d("test", "IsHaveAd--" + urlString);

            }
            break;
            case getWebAd: {
                String pa = getUrlPara();
                if (isLANDSCAPE) {
                    pa += "&screen=" + "0";
                } else {
                    pa += "&screen=" + "1";
                }
                // Both package and package_id carry the bundle id.
                pa += "&package=" + TinInfo.bundleID() + "&package_id=" + TinInfo.bundleID();
                urlString = rootURL() + "Rest/AdApiV2/showad" + pa;
                Log.d("test", "getWebAd--" + rootURL() + "Rest/AdApiV2/showad");

            }
            break;
            default:
                break;
        }
        return urlString;
    }

    /**
     * In official mode, VersionCheck and IsRecommend skip rootURL and use a separate plain-http
     * host whose paths have no Rest/ prefix; in debug mode they use the debug root like the other
     * cases.
     */
    public static String getAPIURL(APIType apiType) {
        String urlString = "";
        switch (apiType) {
            case IsHaveAd://判断是否展示
            {
                String pa = "?package_id="+ TinInfo.bundleID()+ "&platform=android";
                urlString = rootURL() + "Rest/AdApiV2/ad_get_are_there" + pa;
                Log.d("test", "IsHaveAd--" + urlString);

            }
            break;
            case getWebAd: {
                String pa = "?platform=android&package_id=" +TinInfo.bundleID();
                urlString = rootURL() + "Rest/AdApiV2/showad" + pa;
                Log.d("test", "getWebAd--" + urlString);

            }
            break;
            case VersionCheck: {
                String pa = "?platform=android&package=" + TinInfo.bundleID();
                if (getIsDebug()) {
                    urlString = rootURL() + "Rest/AppVersionV1/get_latest_version" + pa;
                } else {
                    urlString = "http://ad.vendor.example" + "/AppVersionV1/get_latest_version" + pa;
                }
                Log.d("test", "get_latest_version--" + urlString);

            }
            break;
            case IsRecommend: {
                String pa = "?platform=android&package=" + TinInfo.bundleID();
                if (getIsDebug()) {
                    urlString = rootURL() + "Rest/MutuallyPushApiV3/get_settings" + pa;
                } else {
                    urlString = "http://ad.vendor.example" + "/MutuallyPushApiV3/get_settings" + pa;
                }
                Log.d("test", "get_settings--" + urlString);

            }
            break;
            default:
                break;
        }
        return urlString;
    }


    public static void setAPIEnvironment(APIEnvironment apEnvironment) {
        s_APIEnvironment = apEnvironment;
    }


    /**
     * Null until SetContext runs.
     */
    static Handler s_uiHandler = null;
    public static Handler getUIHandler() {
        return s_uiHandler;
    }


    /**
     * Handler() binds to the calling thread's looper and throws RuntimeException on a thread
     * without one. Each call replaces the handler, so removeCallbacks through the new one cannot
     * cancel runnables still pending on the old one.
     */
    public static void SetContext(Context context) {
        mContext = context;
        s_uiHandler = new Handler();
    }

    /**
     * 打开测试环境
     */
    public static void enableDebugForCocos2d() {
        // getUIHandler() returns null before SetContext, so calling this earlier throws
        // NullPointerException.
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                enableDebug();
            }
        });
    }

    public static void enableDebug() {
        setAPIEnvironment(APIEnvironment.OutNetwork);
    }
}
