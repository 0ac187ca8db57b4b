/*
 * Wraps Environment to tell whether external storage is mounted and to give its root path.
 */
package com.zenririo.common;

import android.os.Environment;

public final class SDCardManger {
	/**
	 * 判断SDCard是否存在
	 */
	public static boolean CheckHasSDCard() {
		String status = Environment.getExternalStorageState();		
		if (status!=null && status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}else{
			return false;
		}
	}
	
	//得到目录的路径
	public static String getSDDirectory()
	{
	   return Environment.getExternalStorageDirectory().getPath();
	}
}
