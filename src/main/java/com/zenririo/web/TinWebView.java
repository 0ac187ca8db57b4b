/*
 * Extends WebView with a JavaScript bridge named TinmanBridgeAndroid, through which pages open
 * URLs, check for and launch installed apps, play sounds, and download and install APKs. Results
 * go back to the page by loading a script that calls window.TinmanBridgeJS.AndroidChannel.fire
 * with a callback name and values. An APK download runs on its own thread and reports each whole
 * percent through setLoading, which posts the script to the UI thread and, at 100, hands the file
 * to the package installer. Per-package progress lives in two static synchronized collections
 * shared by every instance, so downloadAppStatus on any view reports downloads started from any
 * other.
 */
package com.zenririo.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.zenririo.common.TinAction;
import com.zenririo.statistics.TinAccessLog;
import com.zenririo.userCenter.userCenterUrl;
import com.zenririo.userCenter.view.customWebActivity;
import com.zenririo.userCenter.view.userCenterRegisterAccountActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class TinWebView extends WebView 
{
	/**
	 * Receives each page title from the chrome client; null means titles are only logged.
	 */
	public ISetTitle mISetTitle ;
	private Context mContext = null ;
	/**
	 * Percent as a string, keyed by package name; static and synchronized because the bridge
	 * thread, download threads and the UI thread all touch it.
	 */
	static Map<String, String> downProgress = Collections.synchronizedMap(new HashMap<String, String>());
	/**
	 * Package names in the order their downloads were requested, without duplicates;
	 * downloadAppStatus walks this list to report in that order.
	 */
	static List<String> downList = Collections.synchronizedList(new ArrayList<String>());
	public PlayManger playManger = new PlayManger() ;
	
	public interface ISetTitle
	{
		void setTitle(String title) ;
	}
	
	public interface IonPageFinished
	{
		void onPageFinished() ;
	}
	
	private IonPageFinished mIonPageFinished ;
	public void setIonPageFinished(IonPageFinished mIonPageFinished)
	{
		this.mIonPageFinished = mIonPageFinished ;
	}

	public TinWebView(Context context , AttributeSet attrs , int defStyle)
	{
		super(context , attrs ,defStyle ) ;
		this.mContext = context ;
		Init() ;
	}

	public TinWebView(Context context, AttributeSet  attrs)
	{
		super(context,attrs) ;
		this.mContext = context ;
		Init() ;
	}

	public TinWebView(Context context) 
	{
		super(context);
		this.mContext = context ;
		Init() ;
	}

	/**
	 * Sets storage and script options and then loads the URL, so the settings already apply to the
	 * first page; the database and app cache go to a fixed folder on external storage.
	 */
	public void InitSet(String url) 
	{
		getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		
		getSettings().setDomStorageEnabled(true) ;
		getSettings().setDatabaseEnabled(true);
		final String DATABASE_PATH = Environment.getExternalStorageDirectory() + "/tinmanuser/" + "cacheDirPath/";
		getSettings().setDatabasePath(DATABASE_PATH);
		getSettings().setAppCachePath(DATABASE_PATH) ;
		getSettings().setAppCacheEnabled(true);
		
		setVerticalScrollBarEnabled(false) ;
		setHorizontalScrollBarEnabled(false) ;		
		getSettings().setBuiltInZoomControls(true) ;
		getSettings().setJavaScriptEnabled(true) ;		
		loadUrl(url) ;
	}

	protected void Init()
	{
		// Methods of this object are callable from page scripts as TinmanBridgeAndroid.name(...);
		// every method takes the page's callback name last, even where it is not used.
		addJavascriptInterface(new Object() 
		{
			@JavascriptInterface
			public void registerUC(String para,String callback)
			{
				TinAccessLog.access(userCenterUrl.getStoreUrl() , "app界面" , "发现按钮进入" , "通过网页进入用户中心") ;
        		getContext().startActivity(new Intent(getContext() , userCenterRegisterAccountActivity.class)) ;
			}

			@JavascriptInterface
			public void openUrlInternal(String url, String callback)
			{

				Log.i("chenjia", "111111");
				if( url != null )
				{
					try
					{
						// Decodes once before use, so a page must pass the URL percent-encoded;
						// any failure to decode or start the activity is swallowed and the page
						// gets no reply.
						String s = URLDecoder.decode(url) ;
						Intent intent = new Intent(getContext() , customWebActivity.class) ;
						intent.putExtra("url", s) ;
						getContext().startActivity(intent) ;
					}
					catch (Exception e) {
					}
				}
			}

			@JavascriptInterface
			public void openUrlExternal(String url, String callback)
			{
				if( url != null )
				{
					try
					{
						String s = URLDecoder.decode(url) ;
						// ACTION_VIEW lets the system choose a handler for the URI; if none
						// exists, the exception is caught and nothing happens.
						Intent intent= new Intent();
	                    intent.setAction("android.intent.action.VIEW");
	                    Uri content_url = Uri.parse(s);
	                    intent.setData(content_url);
						getContext().startActivity(intent);
					}
					catch (Exception e) {
					}

				}
			}

			@JavascriptInterface
			public void downloadAppStatus(String info, String callback) {
				Log.d("test", "downloadAppStatus---info:"+info+"---callbak:"+callback);
				// With no recorded progress nothing is fired; otherwise one fire(callback,
				// package, percent) call is made per listed package that still has an entry.
				if(downProgress.size()>0){
					for(int i=0;i<downList.size();i++){
						if((downProgress.get(downList.get(i)))!=null){
							System.out.println(",callBackName,,,"+callback);
							System.out.println("baoming.."+downList.get(i)+"jindgu....."+downProgress.get(downList.get(i)));
							loadJs("javascript:window.TinmanBridgeJS.AndroidChannel.fire('"+callback+"','"+downList.get(i)+"','"+downProgress.get(downList.get(i))+"')");
						}
					}
				} 			
			}
			
			@JavascriptInterface
			public void downloadApp(String params, String callback) {
				// Only pages from the allowed host may start downloads; the check runs before the
				// parameters are read.
				if (!fromVendorPage())
					return;
				// parameters are "<encoded url>{}<package name>"
				String[] parts = params.split("\\{\\}");
				try 
				{
					String url = URLDecoder.decode(parts[0]);
					String packageName = parts[1];
					Log.d("test", "downloadApp App--" + params);
					if(params!=null){	
						downfile(url,callback,packageName);
						if (!downList.contains(packageName))
							downList.add(packageName);
						// Creates or resets the entry to "0"; setLoading and the handler only
						// overwrite keys already present, so without this entry no progress would
						// be stored.
						downProgress.put(packageName, "0");
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}

			@JavascriptInterface
			public void appschemes(String params, String callback) {
				try {
					// Replies 'true' or 'false' to the callback once the decoded package name has
					// been checked.
					checkInstallApp(decodeParam(params),callback);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@JavascriptInterface
			public void openApp(String params, String callback) {
				Log.d("test", "open App--" + params);
				try 
				{
					TinAction.openApp(decodeParam(params),getContext());
				} 
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			@JavascriptInterface
			public void pauseMusic(String callback)
			{
				playManger.pauseMusic() ;
			}
			
			@JavascriptInterface
			public void resumeMusic(String callback) 
			{
				playManger.resumeMusic() ;
			}
			
			@JavascriptInterface
			public void playSound(String url, String callback)
			{
				playManger.Play(url) ;
			}
			
		}, "TinmanBridgeAndroid");

		// Forwards each received page title to mISetTitle when one is set.
		WebChromeClient chromeClient = new WebChromeClient()
		{
			@Override
			public void onReceivedTitle(WebView view, String title) 
			{
				super.onReceivedTitle(view, title);
				Log.d("ANDROID_LAB", "TITLE=" + title);
				if( mISetTitle != null )
				{
					mISetTitle.setTitle(title);
				}
			}	
		};
		setWebChromeClient(chromeClient);
		setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				onClientPageFinished() ;
			}
			
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) 
            {
            	System.out.println("shouldOverrideUrlLoading: " + view.getOriginalUrl()) ;
            	// Once the page was first opened from a URL containing "showad", every further
            	// navigation opens in a new customWebActivity and is consumed here; returning
            	// false lets this view load other links itself.
            	if( view.getOriginalUrl() != null && view.getOriginalUrl().contains("showad"))
            	{
            		if( mContext != null )
            		{
            			Intent intent = new Intent(mContext , customWebActivity.class) ;
        				intent.putExtra("url", url) ;
        				mContext.startActivity(intent) ;
            		}
            		
                	// Returns true even when there is no context, so the link is dropped rather
                	// than loaded here.
                	return true ;
            	}
                return false;
            }
        });
		initHandler();
	}
	
	public void onClientPageFinished()
	{
		if( mIonPageFinished != null )
		{
			mIonPageFinished.onPageFinished() ;
		}
	}

	protected void checkInstallApp(String page, String callbackName) 
	{
		if (TinAction.checkApkExist(getContext() , page)) 
		{
			Log.d("test", page + "---installed");
			loadJs("javascript:window.TinmanBridgeJS.AndroidChannel.fire('" + callbackName + "','true')");
		}
		else 
		{
			loadJs("javascript:window.TinmanBridgeJS.AndroidChannel.fire('" + callbackName + "','false')");
		}
	}
	
	/**
	 * Calls loadUrl directly, so it must be invoked on the UI thread, unlike loadJs.
	 */
	public void noticeToken(String info)
	{
		loadUrl("javascript:window.TinmanBridgeJS.AndroidChannel.fire('noticeToken', '" + info + "' )");
	}
	
	private Handler handler;

	private void initHandler() 
	{
		// Created during construction, so the no-argument Handler binds to that thread's looper. A
		// what of 2 carries the percent in arg1 and the callback, package and file names in its
		// data, and at 100 drops the package from tracking and installs the file.
		handler = new Handler() 
		{
			public void handleMessage(android.os.Message msg) 
			{
				super.handleMessage(msg);
				switch (msg.what) 
				{
				case 1:
					break;
				case 2:
					int pre = msg.arg1;
					loadUrl("javascript:window.TinmanBridgeJS.AndroidChannel.fire('"+msg.getData().getString("downname")+"','"+pre+"')");
					String packageName = msg.getData().getString("packag");
					if(downProgress.containsKey(packageName)){
						downProgress.put(packageName, String.valueOf(pre));
					}
					if (pre >= 100) 
					{
						for(int i=0;i<downList.size();i++){
							if((downList.get(i))==msg.getData().getString("name")){
								downList.remove(i);
							}
						}
						if(downProgress.containsKey(packageName)){
							downProgress.remove(packageName);
						}
						install(msg.getData().getString("name"));
					}
					
					break;
				default:
					break;
				}
			};
		};
	}

	private void install(String name)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Same path DownApp writes: DOWN_PATH plus the name plus ".apk".
		String filePath = DOWN_PATH + name + ".apk";
		// a content uri: from Android 7 on a file uri may not leave the app
		intent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(filePath)),
				"application/vnd.android.package-archive");
		// Lets the installer read the content URI, which it could not open otherwise.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		getContext().startActivity(intent);
	}

	@SuppressLint("SimpleDateFormat")
	private String getCurrentTime() 
	{
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm-ss");
		return formatter.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Set by a field initializer, which runs after the WebView constructor and before Init, so
	 * getContext() is already available.
	 */
	protected String DOWN_PATH = getContext().getExternalFilesDir(null) + "/";

	protected void downfile(String url,String callback,String packageName) {
		// The name is a timestamp to the second plus ".apk", and DownApp appends ".apk" again, so
		// files end in ".apk.apk"; two downloads in the same second share one file.
		downfile(getCurrentTime() + ".apk", url, handler,callback,packageName);
	}

	/** Whether the page shown is one of the vendor's own, read on the UI thread where the page is known. */
	protected boolean fromVendorPage() {
		FutureTask<String> page = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() {
				return getUrl();
			}
		});
		// Bridge calls arrive off the main thread, so the lookup is posted and get() blocks until
		// the UI thread runs it; on the main thread it runs inline, since waiting on a post there
		// would never return.
		if (Looper.myLooper() == Looper.getMainLooper())
			page.run();
		else
			post(page);
		try {
			// A null URL or any failure while waiting yields false, which refuses the download.
			String host = Uri.parse(page.get()).getHost();
			return host != null && (host.equals("vendor.example") || host.endsWith(".vendor.example"));
		} catch (Exception e) {
			return false;
		}
	}

	/** Loads a script on the UI thread, where a WebView takes its calls. */
	protected void loadJs(final String callJs) {
		post(new Runnable() {
			@Override
			public void run() {
				loadUrl(callJs);
			}
		});
	}

	public static String decodeParam(String param)
			throws UnsupportedEncodingException {
		// Percent-decodes as UTF-8, with "+" becoming a space: "a%20b+c" gives "a b c".
		return URLDecoder.decode(param, "UTF-8");
	}

	/**
	 * Called from the download thread; the script goes through loadJs, while the map update and
	 * install happen on the calling thread.
	 */
	public void setLoading(String callback, String pre, String packageName,String fileName) {
		final String callJs = "javascript:window.TinmanBridgeJS.AndroidChannel.fire('"+callback+"','"+packageName+"','"+pre+"')";
		Log.e("chenjia", callJs);
		loadJs(callJs);

		if(downProgress.containsKey(packageName)){
			downProgress.put(packageName, String.valueOf(pre));
		}	
		
		Log.d("test", String.format("%s--------%s", packageName, pre));
		// pre must be an integer string, or parseInt throws into the download thread.
		if (Integer.parseInt(pre) >= 100) 
		{
			for(int i=0;i<downList.size();i++){
				if((downList.get(i))==packageName){					
					downList.remove(i);
				}
			}
			if(downProgress.containsKey(packageName)){	
				downProgress.remove(packageName);
			}
			install(fileName);
		}
	}

	protected void downfile(final String name, final String url,
			final Handler handler, final String callback,final String packageName) {
		final String DESTINATION_PATH = DOWN_PATH ;
		File file = new File(DESTINATION_PATH);
		// Creates the download folder before the thread starts, so DownApp's createNewFile has a
		// parent.
		if (!file.exists())
			file.mkdirs();

		new Thread(new Runnable() {
			public void run() {
				String apkPath = DOWN_PATH + name + ".apk";
				File apkFile = new File(apkPath);
				// A stale file of the same name is deleted first, so each download starts from
				// byte zero.
				if (apkFile.exists())
					apkFile.delete();

				try {
					DownApp(name, 0, apkFile, apkPath, url, handler,
							callback,packageName);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void DownApp(String name, int index, File file,
			String DESTINATION_PATH, String fileUrl, Handler myhandler,
			String downName,String packageName) throws IOException {
		int old = 0;
		int downloaded = 0;
		URL url = new URL(fileUrl);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// The file was just deleted, so its length is 0 and the Range header asks for the whole
		// file from byte 0.
		file.createNewFile();
		if (file.exists()) {
			downloaded = (int) file.length();
			connection.setRequestProperty("Range", "bytes="
					+ (String.valueOf(file.length())) + "-");
		} else {
			file.createNewFile();
			connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
		}
		// -1 when the server sends no length.
		int nSize = connection.getContentLength();
		BufferedInputStream in = new BufferedInputStream(
				connection.getInputStream());
		int x = 0;
		FileOutputStream fos = new FileOutputStream(DESTINATION_PATH);
		BufferedOutputStream bout = new BufferedOutputStream(fos, 1024);
		byte[] data = new byte[1024];
		while ((x = in.read(data, 0, 1024)) >= 0) {
			bout.write(data, 0, x);
			downloaded += x;
			// With nSize 2048, the first 1024 bytes give (1024 / 2048) * 100 = 50; the float keeps
			// the fraction, where int division would give 0 until the end.
			int cur = (int) (((float) downloaded) / nSize * 100);
			// Reports only when the percent rises by at least one, so a large file makes about 100
			// reports instead of one per 1024-byte read.
			if(cur >= old+1){
				old = cur;
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("name", name);
				b.putString("downname", downName);
				b.putString("packag", packageName);
				msg.setData(b);
				msg.arg1 = cur;
				msg.arg2 = index;
				msg.what = 2;
				System.out.println("down percent:" + cur);
				Log.i("chenjia", "down percent:" + cur);
				// Flushes before the 100 report, because that report starts the installer on the
				// file.
				if (cur >= 100)
					bout.flush();
				setLoading(downName,String.valueOf(cur),packageName,name);
			}

		}
		// With a length of -1 every percent is negative, so no report fired inside the loop and
		// this is the only one.
		if (nSize <= 0) {
			// no length was given: the download is whole once the stream ends
			bout.flush();
			setLoading(downName,"100",packageName,name);
		}
		bout.flush();
		bout.close();
		fos.flush();
		fos.close();
		in.close();
		connection.disconnect();
	}
	
	protected class PlayManger
	{
		/**
		 * Created on the first Play and reused for every later sound.
		 */
		private MediaPlayer mediaPlayer = null ;
		
		/**
		 * isPlay becomes true after the first Play; isPause tracks whether pauseMusic ran last, so
		 * pause and resume act only when they change that state.
		 */
		private boolean isPlay ;
		private boolean isPause ;
		
		public PlayManger()
		{
			
		}
		
		public void resumeMusic()
		{
			if( isPlay && isPause )
			{
				try{
					mediaPlayer.start();
				}
				catch( Exception e )
				{
					
				}
				isPause = false ;
			}
		}
		
		public void pauseMusic()
		{
			if( isPlay && !isPause )
			{
				try{
					if( mediaPlayer.isPlaying() )
					{
						mediaPlayer.pause() ;
					}
				}
				catch( Exception e )
				{
					
				}
				
				// Set even if pausing threw or the player was not playing, so the next resumeMusic
				// will call start.
				isPause = true ;
			}
		}
		
		public void Play(String url)
		{
			if( url != null )
			{
				// The prepared listener is attached only once, when the player is created, and
				// starts whatever source was prepared last.
				if( mediaPlayer == null )
				{
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
					{
						@Override
						public void onPrepared(MediaPlayer arg0)
						{
							try{
								mediaPlayer.start() ;
							}
							catch( Exception e )
							{
								
							}
						}
					});
				}
				
				try 
				{
					// reset returns the player to idle from any state, which setDataSource
					// requires, so a new URL can replace one still playing or preparing.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(url);
					mediaPlayer.prepareAsync();
				} 
				catch (IllegalArgumentException e) 
				{
					e.printStackTrace();
				} 
				catch (SecurityException e)
				{
					e.printStackTrace();
				} 
				catch (IllegalStateException e) 
				{
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				
				// Set even when preparing threw, so pause and resume still act on the player.
				isPlay = true ;
				isPause = false ;
			}
		}
	}
}
