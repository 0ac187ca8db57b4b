/*
 * Hosts a four-page pager whose pages stay in step with a radio group of tabs, and drives two
 * server flows through callbacks. The avatar flow goes from a gallery or camera result through the
 * system crop activity, scales and saves the bitmap as PNG, and uploads it with TinUserService. On
 * success it stores a copy named from the new header url and shows it in UserInfoFragment's static
 * views. The check-in flow starts in onCreate with isNeededCheckIn, shows a dialog whose sign
 * button calls userCheckIn, and on success refreshes user info. Fields such as babynewBitmap and
 * the two progress dialogs carry state from each request to its callback.
 */
package com.zenririo.userCenter.view.activitymain;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovel.zenririo.R;
import com.zenririo.common.ZenriRio;
import com.zenririo.statistics.TinAccessLog;
import com.zenririo.tinmanserver.userServer.TinCheckImpl;
import com.zenririo.tinmanserver.userServer.TinUserHeadImpl;
import com.zenririo.tinmanserver.userServer.TinUserService;
import com.zenririo.userCenter.SumbitServerTipDialog;
import com.zenririo.userCenter.userCenter;
import com.zenririo.userCenter.userCenterUrl;
import com.zenririo.userCenter.utils.MyUtils;
import com.zenririo.userCenter.utils.UICommon;
import com.zenririo.userCenter.utils.UM_Envent_Key;
import com.zenririo.userCenter.view.subfragment.CommunityFragment;
import com.zenririo.userCenter.view.subfragment.RecommendFragment;
import com.zenririo.userCenter.view.subfragment.StoreFragment;
import com.zenririo.userCenter.view.subfragment.UserInfoFragment;
import com.zenririo.userCenter.view.userCenterRegisterAccountActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements both callback interfaces, so every TinUserService call here passes this activity to
 * receive its result.
 */
public class UserCenterMajorActivity extends FragmentActivity implements TinUserHeadImpl,TinCheckImpl{	
	private ViewPager viewPager;
	private FragmentPagerAdapter adapter;
	private userCenter user;  
	/**
	 * Static, so it holds the group of whichever instance last ran initWidgetAndFragment.
	 */
	public static RadioGroup rg;
	private RadioButton rbRecommend,rbCommunity,rbStore,rbUserCenter;
	private  List<Fragment> fragments;

	/**
	 * Used as the request code for the picker result and as the first argument of uploadUserHead;
	 * camera and crop results use the literal codes 2 and 3.
	 */
	private static final int SET_BABY_HEAD = 1;
	//换头像
	private SumbitServerTipDialog uploadPhotoAlertDialog;
	private SumbitServerTipDialog sign_AlertDialog;
	/**
	 * Set by photoDeal to the scaled image and read again in onUploadheadSuccess, so it must
	 * outlive the upload request.
	 */
	private Bitmap babynewBitmap;
	private String babynewBitmapUrl;
	private custom_Dialog usercenter_dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which Android enforces by
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen); 
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   //竖屏  
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);			
		setContentView(R.layout.fmmajor_activity);	
		
		// Order matters: initWidgetAndFragment fills the views and fragment list that the adapter
		// and listeners dereference.
		initWidgetAndFragment();  
		setFragmentPagerAdapter();
		setListeners();

		TinUserService.isNeededCheckIn(this); //每次进来都查询是否需要签到
	}
	
	private void setListeners(){
		rg.setOnCheckedChangeListener(
			new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Tab to page index 0 to 3, matching the order in which initWidgetAndFragment
					// adds the fragments.
					if (checkedId == rbRecommend.getId()) {
						viewPager.setCurrentItem(0);   
					} else if (checkedId == rbCommunity.getId()) {  
						viewPager.setCurrentItem(1);
					} else if (checkedId == rbStore.getId()) { 
						viewPager.setCurrentItem(2);
					} else if (checkedId == rbUserCenter.getId()) {  
						viewPager.setCurrentItem(3);
					}
				}
			});
		
		// Reverse mapping for swipes; checking a button fires the group listener, which asks for
		// the page index already shown.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:   
					rbRecommend.setChecked(true);
					break;
				case 1:
					rbCommunity.setChecked(true);
					break;
				case 2:
					rbStore.setChecked(true);
					break;
				case 3:
					rbUserCenter.setChecked(true);
					break;
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	private void setFragmentPagerAdapter(){
		// Serves the pre-built list, so the pager always has exactly four pages.
		adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		viewPager.setAdapter(adapter);
	}
	
	private void initWidgetAndFragment(){
		user = userCenter.getInstance();
		viewPager = (ViewPager) findViewById(R.id.fm_viewpager);
		
		rg = (RadioGroup) findViewById(R.id.rg);
		rbRecommend = (RadioButton) findViewById(R.id.fm_img_recommand);
		rbCommunity = (RadioButton) findViewById(R.id.fm_img_community);
		rbStore = (RadioButton) findViewById(R.id.fm_img_store);
		rbUserCenter = (RadioButton) findViewById(R.id.fm_img_mine);
		
		fragments = new ArrayList<Fragment>();
		fragments.add(new RecommendFragment());
		fragments.add(new CommunityFragment());
		fragments.add(new StoreFragment());
		fragments.add(new UserInfoFragment());	
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume(){
		// Flag kept on userCenterRegisterAccountActivity; when set, returns to the first tab and
		// clears it so the jump happens once.
		if(userCenterRegisterAccountActivity.isFromZenriRioView){ 
			viewPager.setCurrentItem(0);
			userCenterRegisterAccountActivity.isFromZenriRioView = false;
		}
		
		super.onResume();
	}
	
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Cancelled or failed results skip all handling below.
		if(resultCode != RESULT_OK){
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

    	switch (requestCode) {    		
		// Gallery result: the chosen image Uri goes straight to the crop step.
		case SET_BABY_HEAD:  //相册相机加载完后的回调
			if (data != null && data.getData()!=null) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			break; 
		// Camera result: the image is read from the file at UserInfoFragment.fileName rather than
		// from the intent, and is skipped if that file is absent.
		case 2: 				//相机加载完的处理方法
			File temp = new File(UserInfoFragment.fileName);
			if (temp.exists()) {
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		// Crop result from startPhotoZoom, whose bitmap arrives inline in the intent extras.
		case 3: //截头像完成后设置并上传头像
			if (data != null){
				setPicToView(data);
			}
			break; 
		default:
			break;
    	}
    	super.onActivityResult(requestCode, resultCode, data);
	}
    
    //调用系统自带的截图程序去截图
	public void startPhotoZoom(Uri uri) {
		// Asks for a square 150 by 150 crop returned as the "data" extra, which setPicToView reads
		// under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	private void  setPicToView(Intent picdata){
		Bundle extras = picdata.getExtras();
		if (extras != null){
			Bitmap photo = extras.getParcelable("data");
			if(photo == null)
			{
			     return;
			}
			// A null filename means scaling or saving threw, so no upload starts.
			String filename = photoDeal(photo);
			//上传头像
			if (filename == null) {
				MyUtils.showNetError(uploadPhotoAlertDialog, this, null, "上传头像失败");
			} else {
				// Created before the upload so onUploadHeadFail and showUserHead can dismiss it.
				uploadPhotoAlertDialog = SumbitServerTipDialog.getInstance(this);
				  Log.i("text", "view$设置头像的方法");
				TinUserService.uploadUserHead(SET_BABY_HEAD,this,filename);
			}
		}
	}
	
	/**
	 * 缩放并保存头像，返回保存路径，失败时返回null
	 */
	private String photoDeal(Bitmap thumbBmp){
		String filename;
		try{
			// Always 200 by 200, so the 150-pixel crop is scaled up; the result is also kept for
			// display after a successful upload.
			Bitmap bitmap = Bitmap.createScaledBitmap(thumbBmp, 200, 200, true);
			babynewBitmap = bitmap;
			File temp = new File(user.getPhotoSaveDirectory());
			// mkdirs result is ignored; an existing directory returns false but the write still
			// proceeds.
			temp.mkdirs();		
			// The directory string is joined directly with the name, so it must already end with a
			// separator; each save gets a new millisecond-based name.
			filename = user.getPhotoSaveDirectory()+System.currentTimeMillis()+".png";
		
			FileOutputStream fos = new FileOutputStream(filename);
			bitmap.compress(CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close(); 
			return filename;
		}catch(Exception e){
			e.printStackTrace();		
		}
		// Any exception while scaling or writing lands here and is reported as null.
		return null;
	}

	
	/**** 头像上传接口回调***/
	@Override
	public void onUploadHeadFail(String describe) {
		//头像上传失败，提示错误
		MyUtils.showNetError(uploadPhotoAlertDialog, this, describe, "上传头像失败");
	}

	/**
	 * Saves the local copy first, then updates the fragment views, shows a toast and notifies
	 * native code.
	 */
	@Override
	public void onUploadheadSuccess() {
		savebabynewBitmapToLocal();
		UploadBabyHeaderSuccess(babynewBitmap);
		Toast.makeText(this, "更新宝宝头像成功！", Toast.LENGTH_SHORT).show();
    	// An UnsatisfiedLinkError from the native hook is swallowed, so the success path still
    	// completes when no native library is loaded.
    	try{		
			userCenter.nativeUpdateUserInfoSuccess();
    	}catch(UnsatisfiedLinkError e){
    		
		}
	}

	/**
	 * Dismisses the upload progress dialog when the server side is done.
	 */
	@Override
	public void showUserHead() {
		if(null != uploadPhotoAlertDialog){
			uploadPhotoAlertDialog.dismiss();
		}
	} 
	
	private void savebabynewBitmapToLocal() {  
		try{
			File temp = new File(user.getPhotoSaveDirectory());
			temp.mkdirs();
			// The local copy is named from the new header url through UICommon.keyConver, as
			// UserInfoFragment.updateBabyPhoto looks it up.
			babynewBitmapUrl = user.getUserCenterBaby_info().getHeader();
			// Relies on the stored baby info already holding the new header url when this callback
			// runs.
			String filename = user.getPhotoSaveDirectory()+UICommon.keyConver(babynewBitmapUrl);
			FileOutputStream fos = new FileOutputStream(filename);
			// Writes the same bitmap that is then shown; any failure is only logged.
			babynewBitmap.compress(CompressFormat.PNG, 100, fos);
			fos.flush(); 
			fos.close();
		}catch(Exception e){
			e.printStackTrace();		
		}
	}
	
	/**
	 * Writes into UserInfoFragment's static views, hiding the points hint and showing the new
	 * photo.
	 */
	public void UploadBabyHeaderSuccess(Bitmap bitmap)  {
		UserInfoFragment.mtxt_photo_jifen.setVisibility(View.GONE);
		UserInfoFragment.mimg_user_photo.setImageDrawable((new BitmapDrawable(getResources(),bitmap)) );//设置宝宝头像
	}
	
	/**
	 * One dialog class for several layouts; it keeps the layout id and an optional streak count,
	 * and cannot be closed by touching outside.
	 */
	protected class custom_Dialog extends Dialog
	{
		private int resource;
		private int continue_days;

		@Override
		public void show()
		{
			super.show();  
		}
		
		public custom_Dialog(Context context, int resource)
		{
			super(context, R.style.dialog);
			this.resource = resource;  
			this.setCanceledOnTouchOutside(false);
		}
		
		public custom_Dialog(Context context, int resource,int continue_days) {
			super(context, R.style.dialog);
			this.resource = resource;
			this.continue_days = continue_days;
			this.setCanceledOnTouchOutside(false); 
		}

		@Override
		protected void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(resource);
		
			// Only the logged-in layout shows the consecutive-day count.
			if(resource == R.layout.usercenter_dialog_logined){
				TextView txt_continuous_sign_day = (TextView) findViewById(R.id.txt_continuous_sign_day);
				txt_continuous_sign_day.setText(continue_days+"天");
			}
			
			// Each button is looked up and wired only if the current layout has it, so any mix of
			// btn_sign, btnCancelRegister and btnRegister works.
			View btn_sign = (View) custom_Dialog.this.findViewById(R.id.btn_sign);
			if (btn_sign != null){
				// The button label includes the points value only when integration role data is
				// loaded; otherwise the layout's own text stays.
				if(user.getIntegrationRole()!=null){
					((TextView) btn_sign).setText("立即签到送"+user.getIntegrationRole().getCheck_in()+"积分");
				}
				btn_sign.setOnClickListener(DialogOnClickListener);
			}
			
			View btnCancelRegister = (View) custom_Dialog.this.findViewById(R.id.btnCancelRegister);
			if (btnCancelRegister != null){
				btnCancelRegister.setOnClickListener(DialogOnClickListener);
			}
			
			View btnRegister = (View) custom_Dialog.this.findViewById(R.id.btnRegister);
			if (btnRegister != null){
				if(user.getIntegrationRole()!=null){
					((Button) btnRegister).setText("注册送"+user.getIntegrationRole().getAccountreg()+"积分");
				}				
				btnRegister.setOnClickListener(DialogOnClickListener);
			}
			
		}  

	}    
	
	/**
	 * Shared by all dialog buttons and dispatched by view id.
	 */
	protected OnClickListener DialogOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btnCancelRegister) {
				TinAccessLog.access(userCenterUrl.getStoreUrl(), "用户中心", "稍后再说", "未登录状态下稍后再说按钮点击");
				UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext,UM_Envent_Key.UM_Event_ClickOP.UserLater);
				if(usercenter_dialog!=null){
					usercenter_dialog.dismiss();
				}
			}else if(v.getId() == R.id.btnRegister) {
				TinAccessLog.access(userCenterUrl.getStoreUrl(), "用户中心", "注册", "未登录状态下稍后再说按钮点击");
				UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext,UM_Envent_Key.UM_Event_ClickOP.UserNowSign);
				if(usercenter_dialog!=null){
					usercenter_dialog.dismiss();
				}
				startActivity(new Intent(UserCenterMajorActivity.this,userCenterRegisterAccountActivity.class));		
			}else if(v.getId() == R.id.btn_sign) {
				UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext,UM_Envent_Key.UM_Event_ClickOP.UserReg300);
				
				// The progress dialog is created before the request so onSuccessUpdateInfo and
				// signFiailed can dismiss it.
				sign_AlertDialog = SumbitServerTipDialog.getInstance(UserCenterMajorActivity.this);	
				try{
					if(usercenter_dialog!=null){
						usercenter_dialog.dismiss();
					}
					TinUserService.userCheckIn(UserCenterMajorActivity.this);
						    
				}catch (Exception e) {
					// An exception thrown while starting the check-in is handled the same way as
					// an onCheckFail callback.
					signFiailed();
				}
			}
		}
	};
	
	/**
	 * Called with the streak count when a check-in is due; each call builds a new dialog and
	 * replaces the stored reference.
	 */
	@Override
	public void isNeededCheck(int continue_days) {
		usercenter_dialog = new custom_Dialog(this, R.layout.usercenter_dialog_logined, continue_days);
		usercenter_dialog.show();		
	}

	/**
	 * The progress dialog stays open until the follow-up user info refresh returns in
	 * onSuccessUpdateInfo.
	 */
	@Override
	public void onCheckSuccess() {
		Toast.makeText(UserCenterMajorActivity.this, "签到成功！", Toast.LENGTH_SHORT).show();
		updateUserInfo();
	}

	@Override
	public void onCheckFail() {
		signFiailed();
	}
	
	/**
	 * Empty hook that receives the point gain; subclasses may override it to animate.
	 */
	protected void createAddPointAnimation(int addPoint){}
	@Override
	public void onSuccessUpdateInfo(JSONObject jsonObject) { 
		// Example: if credit shows 120 points before the refresh and 150 after, the hook gets 30;
		// with no prior credit info oldPoint stays 0, so any positive total counts as a gain.
		int oldPoint = 0;
		/** 当前用户信息表中的积分*/
		if (user.getUserCenterCredit_info()!=null) {
			oldPoint = user.getUserCenterCredit_info().getUser_point();
		}
		/**  更新本地保存的用户信息*/
		user.getUserInfoSuccess(jsonObject);
		/** 新的积分 和 旧的积分，新的还大于旧的积分说明，积分增加了*/
		if(user.getUserCenterCredit_info()!=null&&user.getUserCenterCredit_info().getUser_point()>oldPoint){
			/** 做积分增加的动画*/
			createAddPointAnimation(user.getUserCenterCredit_info().getUser_point()-oldPoint);
		}
		// Closes the check-in progress dialog once the refreshed info is stored.
		if (sign_AlertDialog != null) {
			sign_AlertDialog.dismiss();
		}
		Log.d("test","exec get_user_info  success");   
	}
	
	/**
	 * Closes any check-in progress dialog and shows a failure toast.
	 */
	private void signFiailed(){
		if (sign_AlertDialog != null) {
			sign_AlertDialog.dismiss();
		}
		Toast.makeText(this, "签到失败！", Toast.LENGTH_SHORT).show();
	}
	
	private void updateUserInfo(){
		TinUserService.userCheckInfo(this);
	}
}
