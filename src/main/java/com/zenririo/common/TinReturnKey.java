/*
 * Handles back-key exits for the Activity held in ZenriRio.mContext. execute posts ToastToExit to
 * the UI thread, and that method exits only on a second press within two seconds. DialogToExit
 * instead asks for confirmation in a SureOrCancelDialog, which is kept and reused while the
 * Activity stays the same. A private fixed-size dialog class reports its two buttons through the
 * ICustom_Dialog callbacks.
 */
package com.zenririo.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.brinovel.zenririo.R;
import com.zenririo.userCenter.SureOrCancelDialog;

/**
 *	app返回功能
 */
public class TinReturnKey {
    
	private static final int DOUBLE_CLICK_TIME_SUB = 2000;// 设置双击操作响应间隔
	/**
	 * Starts at 0, so the first press always shows the toast, because the current time is far past
	 * it.
	 */
	private static long mPreBackTime = 0;// 标记首次点击返回键的时间戳
	private static Dialog cDialog;
	 
	public static void execute ()  throws Exception {
 		 
         Log.d("test","TinReturnKey--execute");
		
		if(ZenriRio.mContext == null){
			throw new Exception(" ZenriRio.mContext==null ");
		} 
		
		ZenriRio.getUIHandler().post(new Runnable() { 
			@Override
			public void run() { 
			     ToastToExit();
			} 
		});						
	}
	 

    public static void ToastToExit() {
		// Example: a press at t=0 shows the toast, and a press at 1.5 s then finishes the
		// Activity. A press at 2.5 s instead shows the toast again and restarts the two-second
		// window.
		if (System.currentTimeMillis() - mPreBackTime < DOUBLE_CLICK_TIME_SUB) {
			((Activity) ZenriRio.mContext).finish();
		} else {
			Toast.makeText(ZenriRio.mContext,
					 "再按一次返回键退出应用程序",
					DOUBLE_CLICK_TIME_SUB).show();
			mPreBackTime = System.currentTimeMillis();
			return;
		}	
    }
    public static void DialogToExit() {     
        // The dialog shows as it is made, and is made again for a new activity.
        if(cDialog==null || ((ContextWrapper) cDialog.getContext()).getBaseContext() != ZenriRio.mContext){
        	// appname can be null, and in that case the message uses a generic app phrase instead.
        	String appname = TinInfo.appname();
        	cDialog=SureOrCancelDialog.getInstanceChoosePhoto(ZenriRio.mContext,new SureOrCancelDialog.ISureOrCancel()
    		{ 
				public void sure() { 
					((Activity) ZenriRio.mContext).finish(); 
				}  
				public void cancel() {							 
				} 
    		},"取消","退出", "您确定要退出"+(appname!=null?appname:"应用程序")+"?");
        	}else{
        		cDialog.show();	 		
        	}
         
    }
	//自定义dialog 支持退出 取消 
	private static class custom_Dialog extends Dialog implements View.OnClickListener  {

		private ICustom_Dialog mCustom_Dialog;
 
	    public  int with=0;
	    public  int height=0;
	    public custom_Dialog(Context context,ICustom_Dialog icustom_Dialog) {
			super(context, R.style.recordname_dialog);
			// Touching outside the dialog dismisses it without calling either callback.
			setCanceledOnTouchOutside(true);  
			mCustom_Dialog = icustom_Dialog; 
		}
	    @Override
		protected void onCreate(Bundle savedInstanceState){
	          super.onCreate(savedInstanceState);

	          Log.d("test","----dddddddd--222222");
	          requestWindowFeature(Window.FEATURE_NO_TITLE);
	           
	          LayoutInflater layoutInflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	          View view_custom_exit_dialog=layoutInflater.inflate(R.layout.custom_exit_dialog3, null, false);
	          // 固定退出框的大小
	          View exit_parent =view_custom_exit_dialog.findViewById(R.id.exit_parent);
	          ViewGroup.LayoutParams exit_parent_lLayoutParams=  exit_parent.getLayoutParams();
	          // These sizes are raw pixels, 696 by 419 for the frame and 241 by 83 for each
	          // button, so they are not scaled for screen density.
	          exit_parent_lLayoutParams.height=419;
	          exit_parent_lLayoutParams.width=696;
	          exit_parent.setLayoutParams(exit_parent_lLayoutParams);
			  setContentView(view_custom_exit_dialog);  
			  Log.d("test","----dddddddd--");
			  findViewById(R.id.btn_cancel).setOnClickListener(this);
			  findViewById(R.id.btn_ok).setOnClickListener(this);  
			  View   btn_cancel=findViewById(R.id.btn_cancel);
			  ViewGroup.LayoutParams btn_cancelLayoutParams=  btn_cancel.getLayoutParams();
			  btn_cancelLayoutParams.width=241;
			  btn_cancelLayoutParams.height=83;
			  btn_cancel.setLayoutParams(btn_cancelLayoutParams);
			
			  View   btn_ok=findViewById(R.id.btn_ok);
			  ViewGroup.LayoutParams btn_okLayoutParams=  btn_ok.getLayoutParams();
			  btn_okLayoutParams.width=241;
			  btn_okLayoutParams.height=83;
			  btn_ok.setLayoutParams(btn_okLayoutParams);
	     }
	    @Override
		public void onClick(View v) {
			// A null view or a missing callback makes the click do nothing.
			if (v == null || mCustom_Dialog == null) {
				return;
			}  

			System.out.print("onClick");			

			// Dismisses the dialog before invoking the callback. The two checks are separate ifs,
			// but the button ids differ, so only one runs per click.
			if (v.getId() == R.id.btn_cancel) {
				this.dismiss();
	 
				mCustom_Dialog.cancel();
			}	if (v.getId() == R.id.btn_ok) {							
				this.dismiss();
				mCustom_Dialog.exit();
			}
		}		
	}
	private  interface ICustom_Dialog
	{
		/**
		 * cancel is triggered by btn_cancel and exit by btn_ok.
		 */
		public void cancel(); 		
		
		public void exit();
	}
	
}
