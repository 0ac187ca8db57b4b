/*
 * Shows a server-configured image button in the top-right corner of the current Activity. The
 * first showInView call requests the portal info. On ON_SUCCESS_REQUEST the handler takes the
 * first icon URL and shows a cached copy from external storage if that copy decodes; otherwise it
 * downloads the icon, and ON_SUCCESS then passes the Bitmap to show. Once the button has been
 * added, showInView and hide only toggle its visibility.
 */
package com.zenririo.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zenririo.common.commonnetworkcontroller.CommonNetWorkController;
import com.zenririo.common.commonnetworkcontroller.canstant.CommonConstant;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class TinPortalButton  {
	private static Button button;
	/**
	 * Set only once the button is added, so every showInView call before that, including calls
	 * made during a download, sends a new request.
	 */
	private static boolean is_add;
	private static String show_page_url; 
	private static void show(  Drawable drawable   ) {
		Activity activity = (Activity) ZenriRio.mContext;
		if (activity != null) {	  
			button = new Button(activity);
            //设置位置在右上角，高宽按照图片
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 0;
            params.gravity = Gravity.RIGHT| Gravity.TOP;
            
            button.setBackgroundDrawable(drawable);
			activity.addContentView(button, params);			
			is_add = true;
		}
    }
	/**
	 * A Handler built with no arguments binds to the looper of the thread that loads this class,
	 * so the class must first be touched on a thread that has a looper, such as the UI thread.
	 */
	private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {                
            case CommonConstant.ON_SUCCESS:
                 Bitmap bitmap = (Bitmap) msg.obj;
                 show(  new BitmapDrawable(bitmap) );
                break;
            case CommonConstant.ON_SUCCESS_REQUEST:		 
					try {
						JSONObject jsonObject= (JSONObject) msg.obj;
						// Proceeds only when status is "200" and is_show is true; a missing key
						// throws JSONException, which is printed, and the message is dropped.
						if (jsonObject.getString("status").equals("200")) {						
							JSONObject dataJsonObject=jsonObject.getJSONObject("data");
							if(dataJsonObject.getBoolean("is_show")==true){  
								show_page_url=dataJsonObject.getString("show_page_url");
								String imageUrl=dataJsonObject.getJSONArray("show_icon_list").getString(0);
								// Without external storage the icon is neither read nor
								// downloaded, so no button appears.
								if (SDCardManger.CheckHasSDCard()) {
							        File file=new File(SDCardManger.getSDDirectory() + "/" +TinInfo.bundleID()+"/" + keyConver(imageUrl));
							        if(file.exists()){
							        	 Bitmap cachedBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							             // A cached file that fails to decode is deleted and
							             // downloaded again.
							             if (cachedBitmap == null) {    
							            	   file.delete();
									           DownFile(imageUrl);
							             } else {
							            	 show(  new BitmapDrawable(cachedBitmap) ); 
							             }							        	
							        }else{
							        	   DownFile(imageUrl);
							        }
								}  
							}
						}
					} catch (JSONException e) { 
						e.printStackTrace();
					}
					break;
            }
        }
    };
    private static void DownFile (String fileurl) {
		//创建文件 <SD卡目录>/<bundleID>/<转换后的url>
		File file=new File(SDCardManger.getSDDirectory() + "/" +TinInfo.bundleID()+"/" + keyConver(fileurl));
		try {
			file.getParentFile().mkdirs();
			// Creates the empty target file before the download writes into it.
			file.createNewFile();
			CommonNetWorkController.getInstance().downFile(fileurl, file, handler);
			 
		} catch (IOException e) { 
			e.printStackTrace();
		}        	
    } 
	public static void showInView(
	)	throws Exception
	{
		if(ZenriRio.mContext == null){
			throw new Exception("Appinfo.mContext is null! "); 
		}
		Activity activity = (Activity) ZenriRio.mContext;
		if (activity == null) {
			throw new Exception("s_cContext is not activity  "); 
		}
		if (is_add) {
			if (button != null)
				button.setVisibility(View.VISIBLE);
		} else {			
			 //请求门户图标下载图标
			CommonNetWorkController.getInstance().requestImage(handler);
	        
		}
	}		
	public static void hide() {
		if (button != null)
			button.setVisibility(View.GONE);
	}
	private static String keyConver(String key) { 
		return key.replace('*', '&').replace('/', '&').replace('\\', '&').replace('"', '&').replace(':', '&').replace('?', '&').replace('!', '&').replace('<', '&').replace('>', '&');
	}
	public static void showInView( View view	)
	{

	}
}
