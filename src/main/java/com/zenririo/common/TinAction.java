/*
 * Static helpers that start or check installed apps by package name, and vibrate. Others check the
 * network type, or download an APK on a background thread and open the installer. downloadApp
 * starts DownRunnable, which names a file after the current time and has DownApp stream the URL
 * into it; DownApp calls install when progress reaches 100 percent. Most helpers use
 * ZenriRio.mContext as their context.
 */
package com.zenririo.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Vibrator;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TinAction {
	/**
	 * urlString is used as a package name; when it has no launch intent nothing happens.
	 */
	public static void openApp(String urlString, Context ct) {
		PackageManager pm = ct.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(urlString);
		if (intent != null)
			ct.startActivity(intent);
	}
    
	/**
	 * Passes its argument to openApp, so it must be a package name, not a web address.
	 */
	public static void openURL(String urlString) {
      openApp(urlString, ZenriRio.mContext);
    }

	
	/**
	 * Null or empty names return false without a lookup; otherwise true only when the package
	 * lookup succeeds.
	 */
	public static boolean checkApkExist(Context context, String packageName) {		
		if (packageName == null || "".equals(packageName))			
			return false;
		try {			
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);		
		} catch (PackageManager.NameNotFoundException e) {		
			return false;		
		}		
		return true;	
	}

	public static boolean canOpenURL(String urlString) {
		
		return checkApkExist(ZenriRio.mContext,urlString);
		
	}

	//获取当前时间
	private static String getCurrentTime()
	{
		// One-second resolution: two downloads started in the same second get the same file name.
		SimpleDateFormat  formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");     
		return formatter.format(new  Date(System.currentTimeMillis()));//获取当前时间
	}
	
	
	public static void downloadApp(String url) {
		new Thread(new DownRunnable(url)).start();
	}
	
	

	private static class DownRunnable implements Runnable {

		private String downUrl;
		
		public DownRunnable(String url){
			downUrl = url;
		}
		
		
		@Override
		public void run() {
			
			String fileName = getCurrentTime() + ".apk";
			
			String packageName = null;
			
			
			// Saved under the app's own external files directory.
			String DESTINATION_PATH = ZenriRio.mContext.getExternalFilesDir(null) + "/" + fileName;
			//判断文件是否存在  
			File file = new File(DESTINATION_PATH);
			
			if (file.exists()) {
				file.delete();			
			} 
			
			try {
				
				// DownApp reads only the file, path and URL arguments.
				DownApp(packageName,0,file,DESTINATION_PATH,downUrl,null,null,null);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private static void DownApp(String name, int index, File file,String DESTINATION_PATH,
			String fileUrl, Handler myhandler, String downName, String packag) throws IOException {
		int old = 0;
		int downloaded = 0;
		URL url = new URL(fileUrl);
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();

		// After the delete in run, createNewFile makes an empty file, so the Range header asks
		// from byte 0 and downloaded starts at 0.
		file.createNewFile();
		if (file.exists()) {
			downloaded = (int) file.length();
			connection.setRequestProperty("Range",
					"bytes=" + file.length() + "-");
		} else {
			file.createNewFile();
			connection.setRequestProperty("Range", "bytes=" + downloaded
					+ "-");
		}
		// Without a length from the server this is -1, progress stays negative and install is
		// never called.
		int nSize = connection.getContentLength();
		BufferedInputStream in = new BufferedInputStream(
				connection.getInputStream());
		FileOutputStream fos = new FileOutputStream(
				DESTINATION_PATH);
		BufferedOutputStream bout = new BufferedOutputStream(fos, 1024);

		byte[] data = new byte[1024];
		int x = 0;
		while ((x = in.read(data, 0, 1024)) >= 0) {
			bout.write(data, 0, x);
			downloaded += x;
			// Truncated percent, e.g. 512000 of 1024000 bytes gives 50; output happens only when
			// it rises by at least one point.
			int cur = (int) (((float) downloaded / nSize) * 100);
			if (cur < (old + 1))
				continue;
			else {
				old = cur;
				// 下载进度
				System.out.println("down percent:" + cur);
				// Buffered bytes are flushed to the file before the installer opens it; the
				// streams are closed only after the loop.
				if(cur == 100){
					bout.flush();
					System.out.println("install--"+file.getAbsolutePath());
					install(file.getAbsolutePath());
				}
			}
		}
		bout.flush();
		bout.close();
		
		fos.flush();
		fos.close();
		
		in.close();
		connection.disconnect();
	}

	public static void install(String filepath){
		Intent intent = new Intent(Intent.ACTION_VIEW);

		// Without a context nothing is opened.
		if(ZenriRio.mContext!=null){
			// a content uri: from Android 7 on a file uri may not leave the app
			intent.setDataAndType(FileProvider.getUriForFile(ZenriRio.mContext, ZenriRio.mContext.getPackageName() + ".fileprovider", new File(filepath)),
					"application/vnd.android.package-archive");
			// Lets the installer read the content uri; the authority must match a FileProvider
			// declared for this package.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			ZenriRio.mContext.startActivity(intent);
		}
	}
	
	
	private static Vibrator vibrator;
	public static void vibrate() throws Exception{
		// Fetched once and cached; the first call throws if there is no context.
		if(vibrator==null){
			if(ZenriRio.mContext==null){
				throw  new Exception("ZenriRio.mContext==null");
			}
			vibrator=(Vibrator) ZenriRio.mContext.getSystemService(Context.VIBRATOR_SERVICE);
		}
		
		// Off 100 ms, on 400 ms, off 100 ms, on 400 ms, one second in all; -1 plays it once.
		long [] pattern = {100,400,100,400};   // 停止 开启 停止 开启  
		
        vibrator.vibrate(pattern,-1);           //不重复
	}
	
	
    public static boolean isNetworkable(){ 
    	 NetWorkType netType = CheckNetWorkType(ZenriRio.mContext); 
         // Only Wi-Fi and mobile count; any other connection type is mapped to NoNetWork below.
         if(netType == NetWorkType.Mobile || netType == NetWorkType.Wifi){ 
             return true ; 
         } 
         return false; 
    }
    
    /** 判断当前网络是wifi */
    public static boolean isEnableWifi() {
        NetWorkType netType = CheckNetWorkType(ZenriRio.mContext);
        if (netType == NetWorkType.Wifi) {
            return true;
        }
        return false;
    }
    
    
    /** 判断当前网络是移动网络 */
    public static boolean isEnable3g() {
        NetWorkType netType = CheckNetWorkType(ZenriRio.mContext);
        if (netType == NetWorkType.Mobile) {
            return true;
        }
        return false;
    }
    
    private static NetWorkType CheckNetWorkType(Context context){ 
        NetWorkType netWorkType = null; 
        try{ 
            // Any exception here, such as a null context, gives NoNetWork instead of propagating.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); 
            // 如果没有网络则显示为 无网络 
            if(activeNetInfo == null || !activeNetInfo.isAvailable()) { 
                netWorkType = NetWorkType.NoNetWork; 
            } else { 
                int nType = activeNetInfo.getType(); 
                if(nType == ConnectivityManager.TYPE_WIFI){ 
                    netWorkType = NetWorkType.Wifi; 
                } else if(nType == ConnectivityManager.TYPE_MOBILE){ 
                    netWorkType = NetWorkType.Mobile; 
                } else { 
                    netWorkType = NetWorkType.NoNetWork; 
                } 
            } 
        }catch(Exception e){ 
            netWorkType = NetWorkType.NoNetWork;  
        } 
        return netWorkType; 
    } 
    
    
    /** 
     * 网络连接状态 
     */ 
    private static enum NetWorkType{ 
        NoNetWork, 
        Wifi, 
        Mobile 
    } 
}
