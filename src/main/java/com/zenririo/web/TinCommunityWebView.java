/*
 * Web view subclass whose Init registers one JavaScript bridge object named TinmanBridgeAndroid.
 * Through it, page scripts can open native screens or URLs, start and poll app downloads, check
 * and open apps, control music, copy a link and switch user-center tabs. Download state lives in
 * the inherited downList and downProgress: downloadApp fills them, and downloadAppStatus reports
 * them back through a named JavaScript callback. Touch handling is also overridden so that a
 * downward drag made while scrolled to the top is not consumed.
 */
package com.zenririo.web;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zenririo.common.TinAction;
import com.zenririo.common.ZenriRio;
import com.zenririo.statistics.TinAccessLog;
import com.zenririo.userCenter.userCenterUrl;
import com.zenririo.userCenter.view.CommunityCustomWebActivity;
import com.zenririo.userCenter.view.VersionUserCenterMainActivity;
import com.zenririo.userCenter.view.customWebActivity;
import com.zenririo.userCenter.view.userCenterRegisterAccountActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TinCommunityWebView extends TinWebView {


	public TinCommunityWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TinCommunityWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TinCommunityWebView(Context context) {
		super(context);
	}
	

	@Override
	public void Init() {
		// Each method annotated JavascriptInterface here is callable from page JavaScript;
		// callback arguments are unused except in downloadAppStatus, downloadApp and appschemes.
		addJavascriptInterface(new Object(){
			//跳转至登录注册界面
			@JavascriptInterface
			public void registerUC() {
				Log.i("uclog","webview$registerUC()");
				TinAccessLog.access(userCenterUrl.getStoreUrl(), "app界面",
						"发现按钮进入", "通过网页进入用户中心");
				getContext().startActivity(
						new Intent(getContext(), userCenterRegisterAccountActivity.class
								));

			}
			
			// Does the same as the no-argument overload; para and callback are not used.
			@JavascriptInterface
			public void registerUC(final String para,final String callback) {
				Log.i("uclog","webview$registerUC(final String para,final String callbak)");
				TinAccessLog.access(userCenterUrl.getStoreUrl(), "app界面",
						"发现按钮进入", "通过网页进入用户中心");
				
				getContext().startActivity(
						new Intent(getContext(), userCenterRegisterAccountActivity.class
								));
			}
			
			@JavascriptInterface
			public void openUrlInternal(String url) {
				if (url != null) {
					try {
						String path = URLDecoder.decode(url);
						Intent intent = new Intent(getContext(),CommunityCustomWebActivity.class);
						intent.putExtra("url", path);
						Log.i("uclog","startActivity");
						getContext().startActivity(intent);
					} catch (Exception e) {
					}
				}
			}

			// Differs from the one-argument form only in its target activity, customWebActivity.
			@JavascriptInterface
			public void openUrlInternal(String url, String callback) {
				if (url != null) {
					try {
						String path = URLDecoder.decode(url);
						Intent intent = new Intent(getContext(),customWebActivity.class);
						intent.putExtra("url", path);
						getContext().startActivity(intent);
					} catch (Exception e) {
					}
				}

			}

			// Hands the decoded URL to whichever app handles ACTION_VIEW; a failure, such as
			// having no handler, is silently dropped.
			@JavascriptInterface
			public void openUrlExternal(String url, String callback) {
				if (url != null) {
					try {
						String path = URLDecoder.decode(url);
						 Intent intent = new Intent(); 
					        intent.setAction("android.intent.action.VIEW"); 
					        Uri content_url = Uri.parse(path); 
					        intent.setData(content_url); 
					        getContext().startActivity(intent);
					} catch (Exception e) {
					}
				}

			}
			@JavascriptInterface
			public void downloadAppStatus(String info, String callback) {
				Log.d("test", "downloadAppStatus---info:"+info+"---callbak:"+callback);
				 if(downProgress.size()>0){
					 for(int i=0;i<downList.size();i++){
						if(downProgress.get(downList.get(i)) !=null){
							System.out.println(",callBackName,,,"+callback);
							System.out.println("baoming.."+downList.get(i)+"jindgu....."+downProgress.get(downList.get(i)));
							loadJs("javascript:window.TinmanBridgeJS.AndroidChannel.fire('"+callback+"','"+downList.get(i)+"','"+downProgress.get(downList.get(i))+"')");
						}
					}
				 }
			}
			@JavascriptInterface
			public void downloadApp(String params, String callback) {
				// Does nothing unless fromVendorPage approves the current page.
				if (!fromVendorPage())
					return;
				// params is split on a literal "{}"; for example "a%2Fb.apk{}com.demo.app" gives
				// path "a/b.apk" and package "com.demo.app". Without the separator, parts[1]
				// throws and the exception is only printed.
				String parts [] = params.split("\\{\\}");
				try {
					String path = URLDecoder.decode(parts[0]);
					String packageName =  parts[1];
					Log.d("test", "downloadApp App--" + params);
					if (params != null) {
						downfile(path, callback,packageName);
						// Each package is listed once, but its progress is reset to "0" on every
						// request.
						if (!downList.contains(packageName))
							downList.add(packageName);
						downProgress.put(packageName, "0");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			   @JavascriptInterface
			    public void appschemes(String params, String callback)
			    {
			        try
			        {
			            checkInstallApp(TinWebView.decodeParam(params),callback);
			        }
			        catch (Exception e)
			        {
			        	e.printStackTrace();
			        }
			    }
			
			@JavascriptInterface
			public void openApp(String params, String callback) {
				try {
					Log.d("test", "open App--" + params);
					// If decodeParam throws UnsupportedEncodingException, the exception is printed
					// and no app is opened.
					TinAction.openApp(decodeParam(params),getContext());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			@JavascriptInterface
			public void pauseMusic(String callback)
			{
				// playManger is inherited; pauseMusic, resumeMusic and playSound only forward to
				// it.
				playManger.pauseMusic();
			}
			
			
			@JavascriptInterface
		    public void resumeMusic(String callback)
		    {
		        playManger.resumeMusic();
		    }
			
			@JavascriptInterface
		    public void playSound(String id, String callback)
		    {
		        playManger.Play(id);
		    }
			
			@SuppressLint("NewApi")
			@JavascriptInterface
			public void shareUrl(String url)
			{
				try {
					// The link is decoded as UTF-8, copied to the clipboard as plain text and
					// followed by a short toast, all through the application context.
					String shareUrl = URLDecoder.decode(url, "utf-8");
					Log.i("uclog","shareUrl="+shareUrl);
					//调用系统api进行复制
					ClipboardManager clipboardManager=(ClipboardManager) ZenriRio.mContext.getSystemService( Context.CLIPBOARD_SERVICE);  
					ClipData clipData=ClipData.newPlainText("shareUrl", shareUrl);  
					clipboardManager.setPrimaryClip(clipData); 
					Toast.makeText(ZenriRio.mContext, "网页链接已复制",
							Toast.LENGTH_SHORT).show();
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	              
			}
			
			@SuppressLint("NewApi")
			@JavascriptInterface
			public void changeTab(String page)
			{
				Log.i("uclog","changeTab");
				int i = Integer.parseInt(page);
				// Tab index 1 is redirected to 2, so "1" marks pages[2] while "3" marks pages[3];
				// the flag is set before the secondary page is closed.
				if(i==1)
					i = 2;
				VersionUserCenterMainActivity.pages.set(i, true);
				for(int a = 0;a<VersionUserCenterMainActivity.pages.size();a++){
					Log.i("uclog", "size()="+VersionUserCenterMainActivity.pages.size()+String.valueOf(VersionUserCenterMainActivity.pages.get(a)));
				}
				
				//关闭二级页，返回到对应的标签页
				CommunityCustomWebActivity.imgClose.callOnClick();
	              
			}

		},"TinmanBridgeAndroid");
	}
	/**
	 * Coordinates saved at touch-down and touch-up so that the vertical drag can be measured on
	 * release.
	 */
	private  int x1,y1,x2,y2; 
	@Override  
	public boolean onTouchEvent(MotionEvent event){  
	if(event.getAction() == MotionEvent.ACTION_DOWN){  
	x1 = (int)event.getX();  
	y1 = (int)event.getY();  
	}  
	if(event.getAction() == MotionEvent.ACTION_UP){  
	x2 = (int)event.getX();  
	y2 = (int)event.getY();
	// A release more than 100 pixels below the touch-down point while scrollY is 0 returns false
	// and skips the web view's own handling; for example, down at y=50 and up at y=200.
	if(y2-y1>100&&this.getScrollY()==0){
		return false;
	}
	}  
	return super.onTouchEvent(event);  
	} 
}
