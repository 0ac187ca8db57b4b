/*
 * Wraps one HTTP connection, opened but not yet connected in the constructor, and reads the
 * response body into a string or a file. down2sd streams the body to a file in 1 KB chunks and
 * reports to a Downhandler on the calling thread. The handler gets the running byte count, then
 * success with the file path or failure. Both readers use the connection made at construction.
 */
package com.zenririo.Utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoaderTask {
	
	private HttpURLConnection urlcon;
	private String urlstr;
	private String sdcard;
	public DownLoaderTask(String url){
		urlstr=url;
		sdcard=Environment.getExternalStorageDirectory()+"/";
		urlcon=getConnection();
	}
	/**
	 * 下载内容,放在StringBuilder里面并以字符串返回
	 */
	public String downloadAsString(){
		// Lines are joined without their line breaks; on any error the text read so far is
		// returned, possibly empty.
		StringBuilder sb =new StringBuilder();
        InputStream is;
		try {
			is = urlcon.getInputStream();
			 BufferedReader br = new BufferedReader(new InputStreamReader(is));
			 String temp = null;
			 while((temp=br.readLine())!=null){
			 sb.append(temp);
			 }
			 br.close();
        } 
		catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	/**
	 * Returns null when the URL cannot be parsed or opening fails; the exception is only printed.
	 */
	private HttpURLConnection getConnection(){
		URL url;
		HttpURLConnection urlcon=null;
		try {
			url = new URL(urlstr);
			urlcon=(HttpURLConnection) url.openConnection();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return urlcon;
	}

	/**
	 * Reads the Content-Length header, which is -1 when unknown; the call connects the request if
	 * it is not yet connected.
	 */
	public int getLength(){
		return urlcon.getContentLength();
	}
	/**
	 * Creates dir if needed and replaces any existing file of the same name. Only IOException is
	 * caught, and it leads to onFailure(). The return value is always an empty string.
	 */
	public String down2sd(String dir,String filename,Downhandler handler) { 
		
      File file=new File(dir);
       if(!file.exists()){
    	   file.mkdirs();
    	   Log.d("log",dir);
       }
       
       File outFile=new File(file,filename);
       
       if(outFile.exists()){
    	  outFile.delete();
   	   }
    	   Log.e("log",dir+filename);
       
       InputStream is = null;
       FileOutputStream fos = null;
	   try {
		is = urlcon.getInputStream();
		outFile.createNewFile();
		fos=new FileOutputStream(outFile);
		byte[] buffer=new byte[1024];
		long length=0;
		int len;
		
		while((len=is.read(buffer))!=-1){
			// length is the total so far, e.g. reads of 1024 and 512 bytes make setSize receive
			// 1024, then 1536.
			length+=len;
			fos.write(buffer, 0, len);
			Log.e("xiazai",String.valueOf(length));
		    handler.setSize(length);
             
		}
		is.close();
		fos.flush();
		// The handler gets the absolute path of the written file after the data is flushed.
		handler.onSuccess(outFile.getAbsolutePath());
	} catch (IOException e) {
		handler.onFailure();
		e.printStackTrace();
	}
	 finally{
		// Closes both streams on every path; errors while closing are only printed.
		if(fos!=null){
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(is!=null){
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	   return "";
	}  
}
