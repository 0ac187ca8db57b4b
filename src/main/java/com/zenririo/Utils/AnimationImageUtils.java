/*
 * Downloads a zip of animation frames, extracts it, and loads its PNG files as bitmaps, reporting
 * through a Downhandler. doAnimaImageWork chains the steps. The download runs on a new thread, and
 * on success extraction starts on another. Once extraction finishes, getPngList reads the extract
 * directory on that thread. The final onSuccess or onFailure is posted to the activity's UI thread
 * for the caller's handler.
 */
package com.zenririo.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;

public class AnimationImageUtils {
    /**
     * The download runs on a new thread, so the handler's setSize, onSuccess(String) and onFailure
     * are called off the UI thread.
     */
    public static void doDownLoadWork(String downPath ,String url ,String mFileName ,final Downhandler handler){
        new Thread(){
            @Override
            public void run() {
                super.run();
                DownLoaderTask task=new DownLoaderTask(url);
                task.down2sd(downPath, mFileName, handler);
            }
        }.start();
    }
    /**
     * Returns at once; the extractor's own thread later calls the handler's onSuccess() or
     * onFailure().
     */
    public static void doZipExtractorWork(String zipPath ,String extractorPath ,Context context,final Downhandler handler){
        ZipExtractorTask task=new ZipExtractorTask(zipPath, extractorPath,context);
        task.setOnExtractorListener(handler);
        task.doExtractor();
    }

    /**
     * Returns null when the directory does not exist, creating it first. Otherwise it returns an
     * array, possibly empty, of bitmaps decoded from files whose path ends in ".png". The check is
     * case-sensitive, so ".PNG" files are skipped.
     */
    public static Bitmap[] getPngList(String zipPath)
    {
        Bitmap[] res=null;
        ArrayList<Bitmap> picBitmapList = new ArrayList<Bitmap>();
        File file = new File(zipPath);
        if(!file.exists()) {
            file.mkdirs();
        } else {
            File[] files = file.listFiles();
            for (File f : files) {
            	int length=f.getAbsolutePath().length();
            	String filetype=f.getAbsolutePath().substring(length-4,length);
                BitmapFactory.Options options=new BitmapFactory.Options();
                // Decodes each image at full size, with no bounds-only pass and no downsampling.
                options.inJustDecodeBounds=false;
                options.inSampleSize=1;
                if(".png".equals(filetype)){
                picBitmapList.add(BitmapFactory.decodeFile(f.getAbsolutePath(),options));
                }
            }
            Object[] objects=picBitmapList.toArray();
            if(objects!=null){
            	int len=objects.length;
            	res=new Bitmap[len];
           for(int i=0;i<len;i++){
        		   if(objects[i] instanceof Bitmap){
        			   res[i]=(Bitmap)objects[i];
        		   }
        	   }
            }
        }
        return res;

    }

    /**
     * The caller's handler gets only onFailure() or onSuccess(Bitmap[]), both posted to the UI
     * thread; download progress from setSize is not forwarded to it.
     */
    public static void doAnimaImageWork(final Activity context,String downPath ,String url ,String mFileName,final String zipExtracPath,final Downhandler handler){
    	AnimationImageUtils.doDownLoadWork(downPath, url, mFileName, new Downhandler() {
    		
    		@Override
    		public void onFailure() {
				super.onFailure();
				context.runOnUiThread(new Runnable() {
										
					@Override
					public void run() {
						handler.onFailure();
					}
				});
				
			}
		
			@Override
		       public void onSuccess(String outPath) {
					super.onSuccess(outPath);
					
					AnimationImageUtils.doZipExtractorWork(outPath, zipExtracPath, context, new Downhandler() {
						
						@Override
					public void onFailure() {
					super.onFailure();
					context.runOnUiThread(new Runnable() {
						
					@Override
					public void run() {
						handler.onFailure();
					}
					});
		
				}
						
						@Override
						public void onSuccess() {
							super.onSuccess();
							// This runs on the extractor's thread, so the bitmaps are decoded
							// before anything is posted to the UI thread.
							final Bitmap[] pngList =AnimationImageUtils.getPngList(zipExtracPath);
							context.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// getPngList returns null only when the extract directory was
									// absent, which is reported as a failure; an empty array still
									// counts as success.
									if(pngList!=null){
									handler.onSuccess(pngList);
									}
									else{
										handler.onFailure();
									}
								}
							});
						}
					});
		   
		   }
		});
    }

}
