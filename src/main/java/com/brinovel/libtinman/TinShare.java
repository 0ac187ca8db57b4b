/*
 * Holds one activity and a WX API client set up by setContext, then shares a fixed web page with a
 * thumbnail to the timeline scene, or copies an image file into a folder on external storage named
 * after the app. setContext must run first: it stores the activity that every other method uses
 * and creates mainHandler, which the copy step posts to when it finishes. On the thread that
 * created it, the handler broadcasts a media-scan request for the new file and shows a toast.
 */
package com.brinovel.libtinman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.brinovel.libtinman.Util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class TinShare {
	/**
	 * Set only by setContext and null until then, so calling saveToAlbums or share earlier throws
	 * a NullPointerException.
	 */
	private static Activity mcontext = null;
	public static IWXAPI api;
	
	public static void setContext(Activity context, String wxappid){
		mcontext = context;
		api = WXAPIFactory.createWXAPI(mcontext, wxappid, true);
		api.registerApp(wxappid);
		initHandler();
	}
	 private static Handler mainHandler;

	    private static void initHandler() {
	        // The no-argument Handler binds to the Looper of the thread running setContext, so
	        // handleMessage runs there and can show UI; what 2 is the only code acted on.
	        mainHandler = new Handler() {
	            public void handleMessage(Message msg) {
	                switch (msg.what) {
	                    case 2:
	                        File file = (File) msg.obj;
	                        mcontext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
	                        Toast.makeText(mcontext, "您的作品已保存到相册 ", Toast.LENGTH_SHORT).show();
	                        break;

	                    default:
	                        break;
	                }
	            }
	        };
	    }

	public static void saveToAlbums(String imgpath){
		copyToAlbums(mcontext, imgpath);
	}


	private static  void  copyToAlbums(final  Context context, String path)
	  {
	              // The destination is the external storage root, then the app name, then share
	              // plus the current millis with a .jpg suffix, e.g. share12345.jpg.
	              String outPath = Environment. getExternalStorageDirectory() +  "/" + mcontext.getString(R.string.app_name) + "/" + getImageName();
		File frompath = new File(path);
		File topath = new File(outPath);
		 copyfile(frompath, topath, true);
	    }

	private static void copyfile(File fromfile, File tofile, Boolean rewrite) {
		// The method returns silently without copying if the source is missing, is not a regular
		// file or is unreadable.
		if (!fromfile.exists()) {
			return;
		}
		if (!fromfile.isFile()) {
			return;
		}
		if (!fromfile.canRead()) {
			return;
		}
		// Missing parent folders are created on the first save.
		if (!tofile.getParentFile().exists()) {
			tofile.getParentFile().mkdirs();
		}
		if (tofile.exists() && rewrite) {
			tofile.delete();
		}
		// Copies in 1024-byte chunks. The done message is posted only after the whole copy
		// succeeds, and any exception is swallowed, so no scan or toast follows a failed copy.
		try (FileInputStream fosfrom = new FileInputStream(fromfile);
			 FileOutputStream fosto = new FileOutputStream(tofile)) {
 
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();
			
			Message msg = new Message();
			msg.what = 2;
			msg.obj = tofile;
			mainHandler.sendMessage(msg);
			
		} catch (Exception ex) {
		}
	}

	private static String getImageName(){
		return "share" + System.currentTimeMillis() + ".jpg";
	}
	
	
	/**
	 * 分享
	 */
	public static void share(String server,String text,String imgpath, boolean showCloseBtn) throws MalformedURLException, IOException {
		// Without a network, only a long toast is shown, on the UI thread, and nothing is sent.
		if(!TinApplication.isNetworkable()){
			mcontext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(mcontext,"该功能需要连接网络！", Toast.LENGTH_LONG).show();
				}
			});
		}else {

			WXMediaMessage msg = new WXMediaMessage();
			msg.title = text;
			msg.description = text;

			Bitmap bmp = BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.tinman_wx_share);
			// The resource is scaled to a 100 by 100 thumbnail and the full-size bitmap is
			// recycled right after, since only the scaled copy is encoded into thumbData.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
			bmp.recycle();
			msg.thumbData = Utils.bmpToByteArray(thumbBmp, true); // 设置缩略图

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://share.example/GameCenter/Page/wxfx";
			msg.mediaObject = webpage;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = msg;
			// Targets the timeline scene rather than a chat session.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}
	}

	
	// build transaction
	private static String buildTransaction(final String type) {
		// Builds an id from the type followed by the current millis, e.g. "img" at 12345 gives
		// "img12345"; a null type gives just the millis.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	
	/**
	 * Declared native, so their bodies come from a loaded native library; calling them before it
	 * is loaded throws UnsatisfiedLinkError.
	 */
	public static native void onSuccess();
	public static native void onFailed();
}
