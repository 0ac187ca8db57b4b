/*
 * Downloads a file over HTTP on a background thread and saves it as an apk, named after the
 * caller's name, in a tinman folder on external storage. Progress is reported as whole percentages
 * through a Handler the caller supplies. downfile creates the folder; then, on a new thread, it
 * checks that the resolved target stays inside that folder, deletes any old copy and calls
 * DownApp. DownApp streams the body and sends a message each time the percentage rises. The
 * instance from getInstance only sets up a separate static handler that prints arg1 of what-0
 * messages; downloads do not use it.
 */
package com.brinovel.libtinman.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** 下载 */
@SuppressLint("HandlerLeak") 
public class DownloadFile{ 
     static Handler handler;
     Intent intent;
     static DownloadFile downloadfile;

    public DownloadFile(Context ct) {
		 // Each construction replaces the static handler, which binds to the constructing thread's
		 // Looper.
		 handler =new Handler(){ 
			    @Override 
				public void handleMessage(Message msg) { 
					super.handleMessage(msg);
					switch (msg.what) {
					case 0:  
					System.out.println(msg.arg1);
					break; 
					}
				} 
         };
	}
   
	/**
	 * 获取实例
	 * @param ct
	 * @return
	 */
	public static DownloadFile getInstance(Context ct) {
		// Lazily creates one shared instance; later calls return it and ignore their context.
		if (downloadfile==null) {
			downloadfile = new DownloadFile(ct);
		}
		return downloadfile;
	}
	
	/**
	 * 下载文件
	 * @param name 文件 名
	 * @param index 代表第几个下载
	 * @param url  文件链接
	 * @param handler
	 */
	public static void downfile(final String name,final int index,final String url,final Handler handler){
		final String DESTINATION_PATH= Environment.getExternalStorageDirectory()+"/"+"tinman";
    	File file=new File(DESTINATION_PATH);
    	if(!file.exists()){
    		file.mkdirs();
    	}
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String DESTINATION_PATH= Environment.getExternalStorageDirectory()+"/"+"tinman"+"/"+name+".apk";
			    File file=new File(DESTINATION_PATH); 
				try {
					// Rejects names that resolve outside the folder, e.g. the name "../a"
					// canonicalises to a.apk at the storage root, so the thread returns without
					// downloading.
					if (!isInsideFolder(new File(Environment.getExternalStorageDirectory(), "tinman"), file)) {
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// The old file is removed first, so DownApp sees a missing file and requests the
				// range from byte 0.
				if (file.exists()) {
					file.delete();
				}
						try {
							DownApp(name,index,file, DESTINATION_PATH,url,handler);
						} catch (IOException e) {
							e.printStackTrace();
						}
			}
			
		}).start();

	}

	private static boolean isInsideFolder(File folder, File target) throws IOException {
		String base = folder.getCanonicalPath();
		String path = target.getCanonicalPath();
		// The separator is appended so a sibling is not taken as inside: base /s/tinman with path
		// /s/tinman2/x.apk fails the prefix /s/tinman/.
		return path.startsWith(base + File.separator);
	}

	/**
	 * 断点下载
	 * @param name
	 * @param index
	 * @param file
	 * @param DESTINATION_PATH
	 * @param fileUrl
	 * @param myhandler
	 * @throws IOException
	 */
 public static synchronized void DownApp(final String name,int index,File file,String DESTINATION_PATH,String fileUrl,Handler myhandler) throws IOException{
	 // Synchronized on the class, so concurrent downfile threads download one at a time.
	 int old=0; 
	 int downloaded = 0;
	  URL url = new URL(fileUrl);
	  HttpURLConnection connection=(HttpURLConnection)url.openConnection();
	  if(!file.exists()){  
		   file.createNewFile();  
		   downloaded=0; // 表示文件内容起始位置  
		   // Range asks the server to start at the downloaded offset; it must be set before
		   // getContentLength, which opens the connection.
		   connection.setRequestProperty("Range","bytes="+downloaded+"-");  
		  }else{  
		   downloaded=(int)file.length();  
		   connection.setRequestProperty("Range","bytes="+file.length()+"-");  
		  }  
	  int nSize = connection.getContentLength();
	  BufferedInputStream in=new BufferedInputStream(connection.getInputStream());
	  FileOutputStream  fos=new FileOutputStream(DESTINATION_PATH);
	BufferedOutputStream bout=new BufferedOutputStream(fos,1024);
	byte[] data=new byte[1024]; 
	int x=0;
	// Progress is downloaded/nSize as a whole percent, and a message goes out only when it rises
	// by at least one point. For example, with nSize 2000, after 1024 bytes cur is 51, so one
	// message is sent and old becomes 51.
	while((x=in.read(data,0,1024))>=0){
	    bout.write(data,0,x);
	    downloaded += x; // 一共下载了多少字节
	    // 每下载一部分就计算下载所需要占总文件的百分比，称为进展
	    int cur = (int) (((float) downloaded / nSize) * 100);
	    // 判断进展是否已经改变
	    if (cur >= old+1){
	     old = cur; // 重置进展
	     Message msg = new Message();
	     Bundle b = new Bundle();
	     b.putString("name", name);
	     msg.setData(b);
	     msg.arg1 = cur;
	     msg.arg2 = index; // 标记位置
	     // Receivers read what 2, arg1 as the percent, arg2 as the caller's index and the "name"
	     // Bundle entry; myhandler must not be null.
	     msg.what = 2;
	     myhandler.sendMessage(msg);
		}
	   }
	// Streams are closed only on normal completion; an IOException mid-transfer goes back to
	// downfile, which prints it.
	bout.flush();  
	bout.close();  
	fos.flush();  
	fos.close();  
	in.close();  
	connection.disconnect();  
    }
 }
