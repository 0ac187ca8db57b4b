/*
 * Static wrapper around the feedback SDK. setAppKey must run first, because it initialises the SDK
 * with the application and stores the activity that every other call uses. showFeedback opens the
 * feedback screen and toasts any error text. checkFeedback asks for the unread count, which by
 * default goes to native code.
 */
package com.brinovel.feedback;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IWxCallback;

public class TinFeedback {
    private static Activity activity=null; 
    public static void setAppKey(String getAppkey,Activity mainactivity){
        activity=mainactivity;
        FeedbackAPI.initAnnoy(mainactivity.getApplication(), getAppkey);
       
    }
    public static void showFeedback(){
        String errorMsg = FeedbackAPI.openFeedbackActivity(activity);
        // Only non-empty error text is toasted; null and "" produce no toast.
        if (!TextUtils.isEmpty(errorMsg)){
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
        }
     
    }
    public static void checkFeedback(){
        checkFeedback(null);
    }
    public static void checkFeedback(IWxCallback icallback){
        // With no callback given, a default one forwards the count to native code; otherwise the
        // caller's callback gets the raw SDK result.
        if(icallback==null){
            FeedbackAPI.getFeedbackUnreadCount(activity, null, new IWxCallback() {                  
                @Override
                public void onSuccess(Object... result) {                     
                    // The count reaches native code only when the result is exactly one Integer;
                    // other results and errors are dropped.
                    if(result != null && result.length == 1) {                      
                        if(result[0] instanceof Integer) {                      
                            int count = ((Integer) result[0]);                      
                            receiveFeedback(count);                   
                        }                  
                    }              
                }
                @Override
                public void onProgress(int arg0){
                    
                }
                @Override
                public void onError(int arg0, String arg1) {
                        
                }
                      
              });
        }else{
            FeedbackAPI.getFeedbackUnreadCount(activity, null, icallback);  
        }
        
    }
    /**
     * Implemented in a loaded native library; calling it without one throws UnsatisfiedLinkError.
     */
    public static native void  receiveFeedback(int count);
}
