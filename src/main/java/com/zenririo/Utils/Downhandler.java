/*
 * Callback base with no-op defaults, so a subclass overrides only the events it needs: progress
 * size, success with no value, a path or bitmaps, and failure. The path variant falls through to
 * the no-argument onSuccess unless overridden.
 */
package com.zenririo.Utils;

import android.graphics.Bitmap;

public abstract class Downhandler {
	public void setSize(long size){};
	public  void onSuccess(){};
	public void onSuccess(String outPath){
		onSuccess();
	};
	public void onSuccess(Bitmap[] pnglist){};
	public  void onFailure(){};
	

}
