/*
 * Shows a full-screen ad page in a WebView sized 50 pixels smaller than the screen in each
 * direction, with a button that closes the activity. The page URL is built from the app's package
 * name and the current orientation. A static helper separately fetches and returns the first line
 * of an HTTP response.
 */
package com.brinovel.libtinman.Util;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinovel.libtinman.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class TinPopAdActivity extends Activity {
	 WebView loadingWeb ; 
	 RelativeLayout adall;
     LinearLayout adddall ;
	 ImageView closed_btn;
	 String adurl = "Rest/AdApiV1/showad";
	 @Override
     protected void onCreate(Bundle savedInstanceState){ 
          // Window features must be requested before setContentView, so the no-title and
          // fullscreen setup runs first.
          this.requestWindowFeature(Window.FEATURE_NO_TITLE);    
          this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);   
          super.onCreate(savedInstanceState);
          setContentView(R.layout.tinman_popad);
          String packageName = Utils.getPackageName(this);
          String screen = Utils.getOrientation(this);
          // Replaces the relative default with a full URL built from Utils.host, the package name
          // and the orientation string from Utils.
          adurl = Utils.host + "/Rest/AdApiV1/showad?package_id=" + packageName + "&platform=android&screen=" + screen;
		  //获取屏幕宽高
      		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            int width = mDisplayMetrics.widthPixels;
            int height = mDisplayMetrics.heightPixels;

          adall = (RelativeLayout) findViewById(R.id.adall);
		  // For example, a 1080 by 1920 screen gives a 1030 by 1870 ad area.
		  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width-50,height-50);//比屏幕宽高各小50像素
		  adall.setLayoutParams(params);
		  loadingWeb = (WebView)findViewById(R.id.laodingweb);
          loadingWeb.loadUrl(adurl);
          closed_btn = (ImageView)findViewById(R.id.closed_btn);
          closed_btn.setOnClickListener(new View.OnClickListener(){
        	  @Override
		public void onClick(View arg0) {
					TinPopAdActivity.this.finish(); 
			}
          });
    }
   
/**
 * 读取调用地址返回的第一行
 * @param urls   调用地址
 * @return 调用地址返回的第一行数据
 * @throws IOException 
 */
public static String getNetString(String urls) throws IOException{
	// Performs blocking network I/O on the calling thread, so it must be called off the Android
	// main thread.
	long startTime  =  System.currentTimeMillis();
	 URL url = new URL(urls);
    //通过url打开一个HTTP连接
	HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setDoOutput(true);
        con.setDoInput(true);
        con.connect();
    //通过conn的getInputStream()方法获取主机一个响应的输入流in  
    BufferedReader br=new BufferedReader(new InputStreamReader(con.getInputStream()));
    //然后读入相应的输入流到一个字符串s  
    String s=br.readLine();
    //释放连接
    con.disconnect();
    // The elapsed milliseconds since startTime are printed to standard output after a fixed
    // prefix.
    long consumingTime  =  System.currentTimeMillis() - startTime;
    System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0221\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\u01f6\ufffd\ufffd\u0661\ufffd\ufffd\ufffd"+consumingTime);
    // Appending an empty string turns a null first line, as from an empty response, into the text
    // "null".
    return s+"";
}
 
}
