/*
 * Transparent SurfaceView that loops a frame animation, taking frames either from resource ids or
 * from a bitmap array, and can draw a "new" badge on top. Frame source, index and a soft-reference
 * cache are static and shared with the one instance getInstance keeps. getInstance,
 * setResourceIdList and setBitmapArray each switch the source, reset the index to zero and start a
 * new cache. When the surface is created, the first frame is drawn at once and a thread starts
 * drawing frames, scaled to the TinmanUsercenterButton size, until surfaceDestroyed interrupts it.
 */
package com.zenririo.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brinovel.zenririo.R;
import com.zenririo.userCenter.userCenter;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AnimationImageView extends SurfaceView {

	private SurfaceHolder holder;
	
	/**
	 * Kept by getInstance only; instances built by calling a constructor directly are not stored
	 * here.
	 */
	private static AnimationImageView animationImageView;

	private static Bitmap[] mBitmapArray;
	/**
	 * True means frames are decoded from imgResourceIdList, false means they are read from
	 * mBitmapArray; addIndex and both draw paths branch on it.
	 */
	private static boolean IS_RES_ID=true;
	/**
	 * While true the drawing loop paints the badge on every frame; surfaceCreated sets it when the
	 * user is not logged in.
	 */
	public static boolean isDrapFlagImage=false;
	// 用来控制是否绘制未读图片
	
	public static AnimationImageView getInstance(Context context, Bitmap[] mBitmapArrays) {

		// A null or empty array falls back to ids from doResWay; the instance is built once, so
		// later calls only swap the shared frames it draws.
		if (mBitmapArrays == null || mBitmapArrays.length == 0)// 防止传空
		{
			Log.i("chenjia", "加载默认图片");
			IS_RES_ID=true;
			imgResourceIdList=TinmanUsercenterButton.doResWay();
			// If doResWay returns null, the old index and cache stay as they were.
			if(imgResourceIdList!=null)
			{
				currentIndex=0;
				SoftReference_map=new HashMap<String, SoftReference<Bitmap>>();
			}	
		}else{
			Log.i("chenjia", "加载最新下载图片");
			IS_RES_ID=false;
			mBitmapArray=mBitmapArrays;
			if(mBitmapArray!=null)
			{
				currentIndex=0;
				SoftReference_map=new HashMap<String, SoftReference<Bitmap>>();
			}	
		}
		if (animationImageView == null) {
			animationImageView = new AnimationImageView(context);
		}
		return animationImageView;
	}

	public AnimationImageView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		Init();
	}

	public AnimationImageView(Context context, AttributeSet attrs) {

		super(context, attrs);
		Init();
	}

	public AnimationImageView(Context context) {

		super(context);
		Init();
	}

	// 帧图片用软引用缓存

	protected void Init() {
		// Puts this surface above other media surfaces; with the transparent format set next, only
		// drawn pixels show.
		setZOrderMediaOverlay(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		holder = this.getHolder();
		
		holder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

				// interrupt only sets a flag; the loop checks it at the top, and a sleeping thread
				// gets InterruptedException and breaks.
				if (thread != null) {
					thread.interrupt();// 退出线程
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
					// Each new surface starts at frame 0; cache keys are the index as a string,
					// "0", "1", and so on.
					currentIndex= 0;
					Bitmap btBitmap = null;
					if (!SoftReference_map.containsKey(String.valueOf(currentIndex))) {
						{	
							if(IS_RES_ID)
							  btBitmap = BitmapFactory.decodeResource(getResources(), imgResourceIdList[currentIndex]);
							else
							  btBitmap=mBitmapArray[currentIndex];
							
							if(btBitmap!=null)
							SoftReference_map.put(String.valueOf(currentIndex), new SoftReference<Bitmap>(btBitmap));
						} 

					} else {

						SoftReference<Bitmap> softBitmap = SoftReference_map
								.get(String.valueOf(currentIndex));
						btBitmap = softBitmap.get();

					}

					if (btBitmap != null) {
						// lockCanvas returns null if the surface is not ready; then nothing is
						// drawn, the index stays at 0 and the thread draws frame 0 itself.
						Canvas canvas = holder.lockCanvas();
						if (canvas != null) {
							canvas.drawBitmap(btBitmap, 0, 0, null);
							holder.unlockCanvasAndPost(canvas);
							// Moves on so the thread's first frame is frame 1.
							addIndex();
						}
					}
					
					// 每次surface创建都新建绘制线程，surface销毁时打断
					thread = new Thread(runnable);
					// The thread field is replaced; the previous thread was interrupted when the
					// last surface was destroyed.
					thread.start();
				
				//未登录时绘制未读标记
				if(userCenter.getInstance().getLoginState()){
					TinmanUsercenterButton.refreshNewFlag();
				}else{					
					isDrapFlagImage = true;
				} 
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,int width, int height) {}
		});
	}

	protected Thread thread;
	protected Bitmap bitmap_FlagImage = null;
	/**
	 * Integer division gives 66 ms between frames, a little over 15 frames a second before drawing
	 * time is counted.
	 */
	protected int interval_msecond = 1000 / 15;
	protected Runnable runnable = new Runnable() {

		@Override
		public void run() {
			
			Canvas canvas=null;
			Bitmap btBitmap = null;
			int flag_left;
			int flag_top;
			try {
				
				// Badge offset in pixels: 112 and 37 dip on a pad, 75 and 25 dip otherwise.
				if(TinInfo.isPad()){  
					flag_left = Common.getPx(112);
					flag_top = Common.getPx(37);
				}else{
					flag_left = Common.getPx(75);
					flag_top = Common.getPx(25);
				}
				
				while (true)
				{
					if (Thread.currentThread().isInterrupted()) {
						break;
					}
					
					// A soft reference may be cleared by the garbage collector, so a null get()
					// reloads the frame from its source and caches it again.
					if (SoftReference_map.containsKey(String.valueOf(currentIndex))) {
						SoftReference<Bitmap> softBitmap = SoftReference_map.get(String.valueOf(currentIndex));
						btBitmap = softBitmap.get();
						if (btBitmap == null) {
							if(IS_RES_ID)
								btBitmap = BitmapFactory.decodeResource(getResources(), imgResourceIdList[currentIndex]);
							else{
								btBitmap=mBitmapArray[currentIndex];
							}
							
							// A frame that cannot be loaded is skipped without drawing or
							// sleeping.
							if(btBitmap==null){
								addIndex();
								continue;
							}
							SoftReference_map.put(String.valueOf(currentIndex),
									new SoftReference<Bitmap>(btBitmap));
						}
					} else {
						if(IS_RES_ID)
							btBitmap = BitmapFactory.decodeResource(getResources(), imgResourceIdList[currentIndex]);
						else{
							btBitmap=mBitmapArray[currentIndex];
						}
						
						if(btBitmap==null){
							addIndex();
							continue;
						}
						
						SoftReference_map.put(String.valueOf(currentIndex),new SoftReference<Bitmap>(btBitmap));
					}
					
					canvas = holder.lockCanvas();
					// Clears the whole surface so transparent parts of the new frame do not show
					// the previous one.
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					float w=Common.getPx(TinmanUsercenterButton.dip_w);
					float h=Common.getPx(TinmanUsercenterButton.dip_h);
					float scaleX=w/btBitmap.getWidth();
					float scaleY=h/btBitmap.getHeight();
					float scale =0;
					Matrix matrix = new Matrix();
					
					// The smaller factor keeps the aspect ratio and fits both sides: a 100x50 px
					// box and a 200x200 frame give 0.5 and 0.25, so 0.25 and a 50x50 image.
					if(scaleX>scaleY)
						scale=scaleY;
					else
						scale=scaleX;
					
					matrix.postScale(scale,scale);
					
					Bitmap resizeBmp =Bitmap.createBitmap(btBitmap,0,0,btBitmap.getWidth(),btBitmap.getHeight(),matrix,true);
					
					canvas.drawBitmap(resizeBmp, 0, 0, null);
					if (isDrapFlagImage) {
						// The badge is decoded once and reused for later frames.
						if(bitmap_FlagImage==null)
							bitmap_FlagImage=BitmapFactory.decodeResource(getResources(), R.drawable.uc_icon_new);
						
						if (bitmap_FlagImage!=null) {
							canvas.drawBitmap(bitmap_FlagImage, flag_left, flag_top, null);
						}

					}
					holder.unlockCanvasAndPost(canvas);
					// Cleared so the catch block does not post a canvas that was already posted.
					canvas=null;
					addIndex();
					try {
						Thread.sleep(interval_msecond);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// Sleep interrupted by surfaceDestroyed ends the loop.
						break;
					}

				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// An exception between lock and unlock still posts the canvas, so the surface is
				// not left locked.
				if (holder!=null&&canvas!=null) {
					holder.unlockCanvasAndPost(canvas);
				}
				
			}
		}// runnable end
	};

	protected static HashMap<String, SoftReference<Bitmap>> SoftReference_map;

	protected static int[] imgResourceIdList;// 图片资源id

	public static void setResourceIdList(int[] imgResourceIdLists) {
		IS_RES_ID=true;
		imgResourceIdList = imgResourceIdLists;
		if(imgResourceIdList!=null)
		{
			currentIndex=0;
			SoftReference_map=new HashMap<String, SoftReference<Bitmap>>();
		}	
	}

	protected static int currentIndex = 0;
	protected void addIndex()
	{
		currentIndex++;
		// Wraps past the last index of the active source; with three frames the order is 0, 1, 2,
		// 0.
		if (currentIndex>(IS_RES_ID? imgResourceIdList.length - 1:mBitmapArray.length-1)) {
			currentIndex = 0;
		}
	}
	
	
	/**
	 * An instance method, but it changes static state that the shared drawing thread reads.
	 */
	public void setBitmapArray(Bitmap[] array){
		IS_RES_ID=false;
		mBitmapArray=array;
		if(mBitmapArray!=null)
		{
			currentIndex=0;
			SoftReference_map=new HashMap<String, SoftReference<Bitmap>>();
		}	
	}
}
