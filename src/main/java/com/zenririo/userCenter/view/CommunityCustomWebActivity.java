/*
 * Full-screen activity that shows the URL from the "url" extra in a TinCommunityWebView. It copies
 * each finished page's title into a header and drives a progress bar from load progress. When the
 * page asks for files, a system chooser is started for result, and onActivityResult returns the
 * chosen Uri to whichever callback was stored. The back image steps through web history and
 * finishes only when none is left; the back and close images both remove this activity from
 * VersionBaseActivity.activities and set index 1 of VersionUserCenterMainActivity.pages before
 * finishing. The web view and both header images are static so other screens, such as the login
 * screen, can reach them.
 */
package com.zenririo.userCenter.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinovel.zenririo.R;
import com.zenririo.userCenter.SumbitServerTipDialog;
import com.zenririo.userCenter.baseActivity;
import com.zenririo.web.TinCommunityWebView;

/**
 * 与社区交互的界面
 */
public class CommunityCustomWebActivity extends baseActivity{
    /**
     * Request code for the single-Uri callback; onActivityResult tells the two chooser flows apart
     * by this value.
     */
    public final static int FILECHOOSER_RESULTCODE = 1; 
    /**
     * Request code for onShowFileChooser, whose callback takes a Uri array.
     */
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
	/**
	 * Static and reassigned on each onCreate, so it refers to the view of the most recently
	 * created instance.
	 */
	public  static TinCommunityWebView webView;
    /**
     * Pending single-Uri callback stored by openFileChooser; it is cleared once answered.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private ProgressBar bar;
    private TextView tv ;
    public static ImageView imgBack;
    public static ImageView imgClose;
    private ImageView imgBackGame;
	/**
	 * Dismissed and set to null the first time a page reaches 100 percent, so it is dismissed at
	 * most once.
	 */
	private SumbitServerTipDialog updateAlertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        setContentView(R.layout.community_customweb);
        Log.i("UserCenter", "CommunityCustomWebActivity$onCreates");
        webView = (TinCommunityWebView) findViewById(R.id.tinWebView); 
        imgBack  =(ImageView) findViewById(R.id.img_back);
        imgClose = (ImageView) findViewById(R.id.img_close);

        imgBackGame=(ImageView) findViewById(R.id.version_img_backgame);
        tv = (TextView) findViewById(R.id.tv_title);

        updateAlertDialog = SumbitServerTipDialog.getInstance(this);
        // getStringExtra returns null when the "url" extra is absent.
        webView.InitSet(getIntent().getStringExtra("url"));
    	bar = (ProgressBar) findViewById(R.id.myProgressBar);
		// Sets the title view to the page title each time a page finishes loading.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				tv.setText(view.getTitle());
			}
		});
        webView.setWebChromeClient(new WebChromeClient(){ 

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and the dialog dismissed; below 100 the bar is shown
                // again if it was hidden, so a new navigation brings it back.
                if (newProgress == 100) {
                    bar.setVisibility(WebView.INVISIBLE);
                    if(updateAlertDialog != null){
                    updateAlertDialog.dismiss();
                    updateAlertDialog = null;
                    }
                } else {
                    if (WebView.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(WebView.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
            

            // Each openFileChooser overload stores the single-Uri callback and opens a chooser for
            // any openable file type under FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) { 
                Log.i("UserCenter", "openFileChoose(ValueCallback<Uri> uploadMsg)");
                mUploadMessage = uploadMsg; 
                Intent i = new Intent(Intent.ACTION_GET_CONTENT); 
                i.addCategory(Intent.CATEGORY_OPENABLE); 
                i.setType("*/*"); 
                startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE ); 

            } 

            // The raw ValueCallback is stored in the typed field to match this two-argument
            // signature.
            public void openFileChooser( ValueCallback uploadMsg, String acceptType ) { 
                Log.i("UserCenter", "openFileChoose( ValueCallback uploadMsg, String acceptType )");
                mUploadMessage = uploadMsg; 
                Intent i = new Intent(Intent.ACTION_GET_CONTENT); 
                i.addCategory(Intent.CATEGORY_OPENABLE); 
                i.setType("*/*"); 
                startActivityForResult( 
                        Intent.createChooser( 
                                i, "File Browser" ), 
                                FILECHOOSER_RESULTCODE); 
            } 

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,String capture){
                Log.i("UserCenter", "openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
                mUploadMessage = uploadMsg;  
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
                i.addCategory(Intent.CATEGORY_OPENABLE);  
                i.setType("*/*");  
                startActivityForResult(  
                        Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);  
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadMessageForAndroid5 = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                return true;
            }

        });
        
        // Steps back in web history when possible; otherwise unregisters this activity, marks
        // index 1 in pages and finishes.
        imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("UserCenter", "点击关闭按钮,webView返回上一页");
				if(webView.canGoBack()){
					Log.i("UserCenter", "goback()");
					webView.goBack();
				}else{
					Log.i("UserCenter", "finish()");
					VersionBaseActivity.activities.remove(CommunityCustomWebActivity.this);
					VersionUserCenterMainActivity.pages.set(1, true);
					CommunityCustomWebActivity.this.finish();
				}
				
			}
		});
        
        // Closes regardless of web history, with the same unregistering and page-1 flag as the
        // back image's final step.
        imgClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VersionBaseActivity.activities.remove(CommunityCustomWebActivity.this);
				VersionUserCenterMainActivity.pages.set(1, true);
				CommunityCustomWebActivity.this.finish();
			}
		});
        imgBackGame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				resumeGame();
			}
		});

    }
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
            super.onActivityResult(requestCode, resultCode, intent); 
            // A cancelled pick or a missing intent delivers null, which still answers the page's
            // pending callback.
            if(requestCode==FILECHOOSER_RESULTCODE)  
            {  
                // Returns early when no single-Uri callback is pending, for example on a repeated
                // result.
                if (null == mUploadMessage) return;  
                Uri result = intent == null || resultCode != RESULT_OK ? null  
                        : intent.getData();  
                if (mUploadMessage != null) { 
                    //选中的文件
                mUploadMessage.onReceiveValue(result);  
                mUploadMessage = null;  
                }  
            
            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5 && mUploadMessageForAndroid5 != null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                // A picked Uri is wrapped as a one-element array; no pick is passed as null, not
                // as an empty array.
                mUploadMessageForAndroid5.onReceiveValue(result == null ? null : new Uri[]{result});
                // Cleared so a later result cannot answer the same callback twice.
                mUploadMessageForAndroid5 = null;
            }
        } 
        @Override  
        public void onBackPressed()   
        {  
        	Log.i("UserCenter", "onBackPressed");
            // Unlike the back image, this path finishes without touching activities or pages.
            if (webView.canGoBack())   
            {  
            	webView.goBack(); //goBack()表示返回WebView的上一页面   
            }else{
            	finish(); 
            }
        }
        

        @Override
        protected void onResume() {
        	
        	super.onResume();
        }


        
        /**
         * Finishes this activity only; web history is not consulted.
         */
        public void backFristpage(){
        	finish();
        }

}
