/*
 * Keeps one process-wide user session for the Cocos2d game: credentials, user, baby and credit
 * info, and an integration role. The session is mirrored into the "usercenterdata"
 * SharedPreferences and into a share.data JSON file in the common directory. The Cocos2d entry
 * points post Init to the UI handler. Init runs the app-init request once, then userLogin restores
 * the saved data and starts an auto login through TinUserService, with this object receiving the
 * callbacks. loginSuccess and getUserInfoSuccess turn server JSON into the entity fields and
 * persist them, while exitLogin clears the fields and the storage. The storage and activity
 * methods all need ZenriRio.mContext to be set first.
 */
package com.zenririo.userCenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zenririo.common.ZenriRio;
import com.zenririo.common.TinmanUsercenterButton;
import com.zenririo.tinmanserver.userServer.TinAppInitImpl;
import com.zenririo.tinmanserver.userServer.TinLoginImpl;
import com.zenririo.tinmanserver.userServer.TinUserService;
import com.zenririo.userCenter.entity.integrationRole;
import com.zenririo.userCenter.entity.userCenterBaby_info;
import com.zenririo.userCenter.entity.userCenterCredit_info;
import com.zenririo.userCenter.entity.userCenterUser_info;
import com.zenririo.userCenter.networkcontroller.impl.ValidateTokenImpl;
import com.zenririo.userCenter.utils.UM_Envent_Key;
import com.zenririo.userCenter.view.VersionUserCenterMainActivity;
import com.zenririo.userCenter.view.userCenterLogin;
import com.zenririo.userCenter.view.userCenterMainActivity;
import com.zenririo.userCenter.view.userCenterRegisterAccountActivity;
import com.zenririo.userCenter.view.userCenterUseInfoActivity;
import com.zenririo.userCenter.constant.UserCenterHandlerConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three service callback interfaces so the singleton itself can be handed to
 * TinUserService as the listener for app init and login results.
 */
public class userCenter implements TinLoginImpl,TinAppInitImpl,ValidateTokenImpl {


	public static final String account_phone_type = "phone";//手机
	public static final String account_email_type = "email";//邮箱
	
	
	private boolean isAutoTrans = true;

	/**
	 * Assigned only inside Init, so userLogin throws a NullPointerException if it is called before
	 * Init.
	 */
	SharedPreferences sharedPreferences;

	/**
	 * In-memory credentials; null means none is known. saveAccountAndPassword persists a null as
	 * an empty string.
	 */
	private String s_account = null;
	private String s_password = null;
	private String s_account_type = null;
	
	/**
	 * These stay null until a login response or a restore from preferences fills them; the static
	 * getters below return "" while they are null.
	 */
	private userCenterBaby_info s_userCenterBaby_info = null;
	private userCenterCredit_info s_userCenterCredit_info = null;
	private userCenterUser_info s_userCenterUser_info = null;
	private integrationRole s_integrationRole = null;

	/**
	 * Chooses routing in ShowUserCenterToLogin and ShowUserCenterToUserInfo. When true they open
	 * userCenterMainActivity with a page flag extra; when false they open the target activity
	 * directly.
	 */
	private boolean s_ShowUserFirstPage = true;
	/**
	 * Set to true by onLoginSuccess; nothing in this class sets it back to false.
	 */
	private boolean isAutoLoginSucceed = false;
	
	/**
	 * A single static listener; each SetCallBack call replaces the previous one, and a null
	 * listener simply disables the notifications.
	 */
	private static ICallBack s_ICallBack;
	
	
	
	/**
	 * Eagerly created singleton; the private constructor leaves every instance method working on
	 * this one object.
	 */
	private static userCenter user = new userCenter();
	

	public static userCenter getInstance() {
		return user;
	}
	private userCenter() {
		
	}
	public boolean isAutoTrans() {
		return isAutoTrans;
	}

	public void setAutoTrans(boolean isAutoTrans) {
		this.isAutoTrans = isAutoTrans;
	}

	public String getAccount() {
		return s_account;
	}

	public void setAccount(String s_account) {
		this.s_account = s_account;
	}
	public String getPassword() {
		return s_password;
	}
	public void setPassword(String s_password) {
		this.s_password = s_password;
	}
	public String getAccount_type() {
		return s_account_type;
	}
	public void setAccount_type(String s_account_type) {
		this.s_account_type = s_account_type;
	}
	/**
	 * Static and package-visible, shared by the instance methods and the static accessor. It
	 * becomes true after loginSuccess, after getUserInfoSuccess, or when user_info_json is
	 * restored, and false only in exitLogin.
	 */
	static boolean isLogin = false;
	public static boolean isLogin() {
		return isLogin;
	}
	public static void setLogin(boolean isLogin) {
		userCenter.isLogin = isLogin;
	}

	public userCenterBaby_info getUserCenterBaby_info() {
		return s_userCenterBaby_info;
	}
	public void setUserCenterBaby_info(userCenterBaby_info userCenterBaby_info) {
		this.s_userCenterBaby_info = userCenterBaby_info;
	}
	public userCenterCredit_info getUserCenterCredit_info() {
		return s_userCenterCredit_info;
	}
	public void setUserCenterCredit_info(
			userCenterCredit_info userCenterCredit_info) {
		this.s_userCenterCredit_info = userCenterCredit_info;
	}
	public userCenterUser_info getUserCenterUser_info() {
		return s_userCenterUser_info;
	}
	public void setUserCenterUser_info(userCenterUser_info userCenterUser_info) {
		this.s_userCenterUser_info = userCenterUser_info;
	}
	public integrationRole getIntegrationRole() {
		return s_integrationRole;
	}
	public void setIntegrationRole(integrationRole s_integrationRole) {
		this.s_integrationRole = s_integrationRole;
	}
	/**
	 * 获取照片文件路径
	 */
	public String getPhotoSaveDirectory(){
		// The same common directory also holds the share.data credentials file used by
		// ShareDataOP.
		return ZenriRio.getCommonDirectory();
	}
	/*•退出登录*/
	public void exitLogin() {
		// The order matters: the entity fields are cleared before saveUserInfo so that it takes
		// its null branch and blanks all three JSON keys. The credentials are nulled before
		// saveAccountAndPassword so that empty strings are stored. The integration role and its
		// preference key are left untouched.
		isLogin = false;
		setUserCenterUser_info(null);
		setUserCenterBaby_info(null);
		setUserCenterCredit_info(null);
		saveUserInfo();
		s_account = null;
		s_password = null;
		s_account_type = null;
		saveAccountAndPassword();
		userCenterMainActivity.noticeToken("");
		if (s_ICallBack != null) {
			s_ICallBack.exitLogin();
		}
		TinmanUsercenterButton.ChangeNewState(true);
		Log.d("test","nativeUpdateUserInfoSuccess");
		// The native call is wrapped because the JNI symbol is absent when the Cocos2d native
		// library is not loaded; the UnsatisfiedLinkError is swallowed so that logout still
		// completes.
		try {
			nativeUpdateUserInfoSuccess();
		} catch (UnsatisfiedLinkError e) {

		}
	}

	/**
	 * Expects {"data":{auth_info,user_info,bind_info, optional baby_info array, optional
	 * credit_info}}. The button state changes before parsing, so it stays changed even when
	 * parsing later fails.
	 */
	public void loginSuccess(JSONObject data) {
		try {
			TinmanUsercenterButton.ChangeNewState(false);
			JSONObject jsonObject = data.getJSONObject("data");
			if (jsonObject.has("baby_info")) {
				JSONArray babyinfos = jsonObject.getJSONArray("baby_info");
				// Only the first baby entry is used. An empty array leaves whatever baby info was
				// already held, and so does a missing key.
				if (babyinfos.length()>0) {
					this.setUserCenterBaby_info(userCenterBaby_info.getByjson(babyinfos.getJSONObject(0)));
				}
			}
			if (jsonObject.has("credit_info")) {
				this.setUserCenterCredit_info(userCenterCredit_info.getByjson(jsonObject.getJSONObject("credit_info")));
			}
			// All three objects are required; a missing one throws a JSONException into the outer
			// catch, so isLogin, the token notice and the callbacks are all skipped.
			this.setUserCenterUser_info(userCenterUser_info.getByjson(jsonObject.getJSONObject("auth_info"), jsonObject.getJSONObject("user_info"), jsonObject.getJSONObject("bind_info")));
			Log.d("test","auth token received");

			//保存本地
			saveUserInfo();
			isLogin = true;
			// getAuth_token is read from the user info that was just parsed, so this call can only
			// happen after setUserCenterUser_info above.
			userCenterMainActivity.noticeToken(this.getUserCenterUser_info().getAuth_token());
			if (s_ICallBack != null) {
				s_ICallBack.loginSuccess();
			}
			// Storing isLogined = 1 stops userLogin from ever falling back to share.data again.
			// For example, after a later exitLogin, user_info_json is "" and isLogined is 1, so
			// the next start makes no auto login attempt.
			SharedPreferences sharedPreferences = ZenriRio.mContext.getSharedPreferences("usercenterdata", Context.MODE_PRIVATE);  
			SharedPreferences.Editor editor = sharedPreferences.edit(); 
			editor.putInt("isLogined", 1);
			editor.commit();
			
			// Writes the current in-memory credentials. If any of them is null, JSONObject.put
			// removes that key, and ShareDataOP.read then fails on getString and returns null.
			ShareDataOP shareData = new ShareDataOP();
			shareData.save(s_account,s_password,s_account_type);

			try {
				// nativeLoginSuccess and nativeUpdateUserInfoSuccess are queued to the Cocos2d GL
				// thread rather than run on the calling thread. Both the inner and the outer catch
				// swallow the missing-library case.
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					public void run() {
						try {
							nativeLoginSuccess();
							nativeUpdateUserInfoSuccess();
						} catch (UnsatisfiedLinkError e) {
						}
					}
				});
			} catch (UnsatisfiedLinkError e) {
	
			}
		} catch (Exception e) {
			// Any failure is only logged, and fields set before the failing step keep their new
			// values. For example, baby info can be replaced while the user info is not.
			e.printStackTrace();
		}

	}
	/**
	 * Performs the same parse and save as loginSuccess but skips the button state, the token
	 * notice, the callback, the isLogined flag, the share.data write and the native notifications.
	 */
	public void getUserInfoSuccess(JSONObject data) {
		try {
			JSONObject jsonObject = data.getJSONObject("data");

			if (jsonObject.has("baby_info")) {
				JSONArray babyinfos = jsonObject.getJSONArray("baby_info");
				if (babyinfos.length()>0) {
					this.setUserCenterBaby_info(userCenterBaby_info.getByjson(babyinfos.getJSONObject(0)));
				}
			}
			if (jsonObject.has("credit_info")) {
				this.setUserCenterCredit_info(userCenterCredit_info.getByjson(jsonObject.getJSONObject("credit_info")));
			}
			this.setUserCenterUser_info(userCenterUser_info.getByjson(jsonObject.getJSONObject("auth_info"), jsonObject.getJSONObject("user_info"), jsonObject.getJSONObject("bind_info")));
			Log.d("test","auth token received");

			saveUserInfo();
			isLogin = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Writes only when a role is held; a null role never clears an earlier integrationRole_json.
	 */
	void saveintegrationRole(){
		if (s_integrationRole != null ) {
			SharedPreferences sharedPreferences = ZenriRio.mContext.getSharedPreferences("usercenterdata", Context.MODE_PRIVATE);  
			SharedPreferences.Editor editor = sharedPreferences.edit(); 
			editor.putString("integrationRole_json", s_integrationRole.ToJsonString());
			editor.commit();
		}
	}

	/**
	 * Null fields are stored as "". Reading them back with a null default therefore yields "" and
	 * not null, and autologin's null check lets empty strings through.
	 */
	public void saveAccountAndPassword(){
		SharedPreferences sharedPreferences = ZenriRio.mContext.getSharedPreferences("usercenterdata", Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		editor.putString("account", s_account!=null?s_account:"");
		editor.putString("password", s_password!=null?s_password:"");
		editor.putString("account_type", s_account_type!=null?s_account_type:"");
		editor.commit();
	}
	/**
	 * When user info is null, all three keys are blanked. Otherwise the baby and credit keys are
	 * overwritten only when those objects are non-null, so an older baby_info_json or
	 * credit_info_json remains next to the new user info.
	 */
	public void saveUserInfo() {
		SharedPreferences sharedPreferences = ZenriRio.mContext.getSharedPreferences("usercenterdata", Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		if (getUserCenterUser_info() == null) {
			editor.putString("user_info_json", "");
			editor.putString("baby_info_json", "");
			editor.putString("credit_info_json", "");
			editor.commit();
		}
		else {
			editor.putString("user_info_json", s_userCenterUser_info.ToJsonString());
			if (s_userCenterBaby_info!=null) {
				editor.putString("baby_info_json", s_userCenterBaby_info.ToJsonString());
			}
			if (s_userCenterCredit_info!=null) {
				editor.putString("credit_info_json", s_userCenterCredit_info.ToJsonString());
			}
			editor.commit();
		}
	}

	/**
	 * The credentials are read first, so they are restored even when the user JSON fails. A parse
	 * failure of user_info_json (an empty string also fails) returns early, which skips the baby,
	 * credit and role restore and leaves isLogin unchanged.
	 */
	private void getLoginInfoFromPreferences(SharedPreferences sharedPreferences) {
		s_account = sharedPreferences.getString("account", null);
		s_password = sharedPreferences.getString("password", null);
		s_account_type = sharedPreferences.getString("account_type", null);

		{
			String user_info_json = sharedPreferences.getString("user_info_json", "");
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(user_info_json);
				setUserCenterUser_info(userCenterUser_info.getByjson(jsonObject.getJSONObject("auth_info"), jsonObject.getJSONObject("user_info"), jsonObject.getJSONObject("bind_info")));
				// The session is marked logged in from the cached data alone, before any server
				// confirmation; the auto login in userLogin runs afterwards.
				isLogin = true;
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
		}
		{
			// Each of the remaining sections is optional. An empty value is skipped, and a corrupt
			// value is logged and leaves its field null.
			String baby_info_json = sharedPreferences.getString("baby_info_json", "");
			if (baby_info_json!=null && baby_info_json.length()>0) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(baby_info_json);
					s_userCenterBaby_info = userCenterBaby_info.getByjson(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		{
			String credit_info_json = sharedPreferences.getString("credit_info_json", "");
			if (credit_info_json!=null && credit_info_json.length()>0) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(credit_info_json);
					s_userCenterCredit_info = userCenterCredit_info.getByjson(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		{
			String integrationRole_json = sharedPreferences.getString("integrationRole_json", "");
			if (integrationRole_json!=null && integrationRole_json.length()>0) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(integrationRole_json);
					s_integrationRole = integrationRole.getByjson(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Nothing is sent when any argument is null, but empty strings are still sent. This object is
	 * passed in both the first and the last argument position.
	 */
	private void autologin(String account,String password,String accountType){
		if(account!=null && password!=null && accountType!=null){
			TinUserService.logInWithUserName(this,account, password, accountType, this);
		}
	}

	public boolean isShowUserFirstPage() {
		return s_ShowUserFirstPage;
	}
	public void setShowUserFirstPage(boolean s_ShowUserFirstPage) {
		this.s_ShowUserFirstPage = s_ShowUserFirstPage;
	}
	
	/**
	 * Static and never reset, so Init does its work once per process no matter how many times the
	 * entry points fire.
	 */
	private static boolean isInit = false;
	
	public static void InitForCocos2d(){
		getInstance().InitForCocos2d_();
	}
	/**
	 * The flag is set immediately on the calling thread, while Init itself runs later on the UI
	 * thread through the posted Runnable.
	 */
	public static void InitForCocos2d(boolean isFirstPage){
		getInstance().InitForCocos2d_(isFirstPage);
	}
	public void InitForCocos2d_(){
		Log.d("test","InitForCocos2d");
		ZenriRio.getUIHandler().post(new Runnable() {
			public void run() {
				userCenter.this.Init();
			}
		});
	}

	public void InitForCocos2d_(boolean isFirstPage){
		s_ShowUserFirstPage = isFirstPage;
		Log.d("test","InitForCocos2d");
		ZenriRio.getUIHandler().post(new Runnable() {
			public void run() {
				userCenter.this.Init();
			}
		});
	}

	/**
	 * appInit starts first, then the preferences are opened, and only then can userLogin run,
	 * because it reads the sharedPreferences field.
	 */
	public void Init(){
		if (!isInit) {
			isInit = true;
			Log.d("test","exec   get_app_init()-------");
			TinUserService.appInit(this);//做获取积分应用初始化
			sharedPreferences = ZenriRio.mContext.getSharedPreferences("usercenterdata", Context.MODE_PRIVATE);  
			userLogin();
		}
	}
	/**
	 * There are two restore paths. If user_info_json is non-empty, the cached session and
	 * credentials are loaded and then logged in again. Otherwise share.data is consulted only if
	 * isLogined was never set. For example, fresh preferences with a readable share.data trigger
	 * an auto login using the file's credentials.
	 */
	public void userLogin() {
		String jsonget = sharedPreferences.getString("user_info_json", "");
		if (jsonget != null && jsonget.length() != 0) {
			getLoginInfoFromPreferences(sharedPreferences);
			autologin(s_account, s_password, s_account_type);
		}
		else {
			int isLogined = sharedPreferences.getInt("isLogined", 0);
			if (isLogined == 0) {
				ShareDataOP shareData = new ShareDataOP();
				AccountInfo accountInfo = shareData.read();
				if (accountInfo != null) {
					autologin(accountInfo.account, accountInfo.password, accountInfo.accountType);
				}
				
			}
		}
	}
	

	/**
	 * Records the entrance click event first, then opens VersionUserCenterMainActivity. It throws
	 * an IllegalArgumentException rather than a NullPointerException when no context is set.
	 */
	public void ShowUserCenter(){
		if (ZenriRio.mContext == null) {
			throw new IllegalArgumentException(
					"ZenriRio.mContext is null,please init");
		}
		UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserEntranceClick);
		Intent intent = new Intent(ZenriRio.mContext, VersionUserCenterMainActivity.class);
		ZenriRio.mContext.startActivity(intent);
	}

	/**
	 * Posting to the UI handler lets native or GL-thread callers open the screen; the Show*
	 * methods themselves assume they run where starting an activity is allowed.
	 */
	public void ShowUserCenterToLoginForCocos2d(){
		ZenriRio.getUIHandler().post(new Runnable() {
			public void run() {
				userCenter.this.ShowUserCenterToLogin();
			}
		});
	}
	public void ShowUserCenterToLogin(){
		if (ZenriRio.mContext == null) {
			throw new IllegalArgumentException(
					"ZenriRio.mContext is null,please init");
		}
		UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserEntranceClick);
		if (s_ShowUserFirstPage) {
			Intent intent = new Intent(ZenriRio.mContext, userCenterMainActivity.class);
			// The main activity receives the string "true" under ToLoginPage, and
			// ShowUserCenterToUserInfo uses ToUserInfoPage in the same way.
			intent.putExtra("ToLoginPage", "true");
			ZenriRio.mContext.startActivity(intent);
		}
		else {
			Intent intent = new Intent(ZenriRio.mContext, userCenterLogin.class);
			ZenriRio.mContext.startActivity(intent);
		}
		
	}
	
	public static void ShowUserCenterToUserInfoForCocos2d(){
		getInstance().ShowUserCenterToUserInfoForCocos2d_();
	}
	public void ShowUserCenterToUserInfoForCocos2d_(){
		ZenriRio.getUIHandler().post(new Runnable() {
			public void run() {
				userCenter.this.ShowUserCenterToUserInfo();
			}
		});
	}
	public void ShowUserCenterToUserInfo(){
		if (ZenriRio.mContext == null) {
			throw new IllegalArgumentException(
					"ZenriRio.mContext is null,please init");
		}
		UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserEntranceClick);
		if (s_ShowUserFirstPage) {
			Intent intent = new Intent(ZenriRio.mContext,userCenterMainActivity.class);
			intent.putExtra("ToUserInfoPage", "true");
			ZenriRio.mContext.startActivity(intent);	
		}
		else {
			Intent intent = new Intent(ZenriRio.mContext,userCenterUseInfoActivity.class);
			ZenriRio.mContext.startActivity(intent);	
		}
		
	}

	/**
	 * A static variant that ignores s_ShowUserFirstPage and always opens the user info activity
	 * directly, on the calling thread.
	 */
	public static void ShowUserCenterToUserInfo2(){
		if (ZenriRio.mContext == null) {
			throw new IllegalArgumentException("ZenriRio.mContext is null,please init");
		}
		UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserEntranceClick);
		Intent intent = new Intent(ZenriRio.mContext,userCenterUseInfoActivity.class);
		ZenriRio.mContext.startActivity(intent);	
	}
	/**
	 * Despite the name, it opens the registration page, posted through the UI handler.
	 */
	public static void userSignIn() {
		getInstance().ShowUserCenterToRegisterPageForCocos2d();
	}
	public void ShowUserCenterToRegisterPageForCocos2d(){
		ZenriRio.getUIHandler().post(new Runnable() {
			public void run() {
				userCenter.this.ShowUserCenterToRegisterPage();
			}
		});
	}
	public void ShowUserCenterToRegisterPage(){
		Log.d("test","ShowUserCenterToRegisterPage--");
		if (ZenriRio.mContext == null) {
			throw new IllegalArgumentException(
					"ZenriRio.mContext is null,please init");
		}
		UM_Envent_Key.UM_AllClickOP(ZenriRio.mContext, UM_Envent_Key.UM_Event_ClickOP.UserEntranceClick);
		Intent intent = new Intent(ZenriRio.mContext,userCenterRegisterAccountActivity.class);
		ZenriRio.mContext.startActivity(intent);	
	}
	
	public boolean getLoginState() {
		return isLogin;
	}

	/**
	 * Appended to ZenriRio.getCommonDirectory(), so the file lives next to the photo directory
	 * returned by getPhotoSaveDirectory.
	 */
	static final String shareFileDataName = "/share.data";
	static class AccountInfo{
		public String account;
		public String password;
		public String accountType;
	}
	static class ShareDataOP {
		/**
		 * Returns null when the file is missing, when it cannot be read, when it is not valid
		 * JSON, or when any of the three keys is absent. The file is read with a single read call
		 * into a buffer of the file's length and decoded with the platform default charset.
		 */
		public AccountInfo read(){
			AccountInfo info = null;
			File sharefile = new File(ZenriRio.getCommonDirectory() + shareFileDataName);
			if(sharefile.exists()){
				FileInputStream fis = null;  
			     try {  
			         fis = new FileInputStream(sharefile);  
			         byte[] buff = new byte[(int) sharefile.length()];  
			         fis.read(buff);  
			         String json = new String(buff);  
			         JSONObject jsonObject = new JSONObject(json);
			         info = new AccountInfo();
			         info.account = jsonObject.getString("account");
			         info.password = jsonObject.getString("password");
			         info.accountType = jsonObject.getString("accountType");
			     } catch (Exception e) {  
			    	 e.printStackTrace();
			    	 info = null;
			     } finally {  
			         if (fis != null) {  
			             try {  
			                 fis.close();  
			             } catch (IOException e) {  
			                 e.printStackTrace();  
			             }  
			         }  
			     }
			}
			return info;
		}
		/**
		 * Creates the file if needed, then overwrites it (append is false) with one JSON object.
		 * Failures are only logged, so the caller cannot tell whether the write happened.
		 */
		public void save(String account,String password,String accountType){
			File sharefile = new File(ZenriRio.getCommonDirectory() + shareFileDataName);
			FileOutputStream fos = null;  
	         try {  
	        	 if (!sharefile.exists()) {
	        		 sharefile.createNewFile();  
				}
	        	 JSONObject jsonObject = new JSONObject();
	        	 jsonObject.put("account", account);
	        	 jsonObject.put("password", password);
	        	 jsonObject.put("accountType", accountType);
	             fos = new FileOutputStream(sharefile, false);  
	             fos.write(jsonObject.toString().getBytes());   
	         } catch (Exception e) {  
	             e.printStackTrace();  
	         } finally {  
	             if (fos != null) {  
	                 try {  
	                     fos.close();  
	                 } catch (IOException e) {  
	                     e.printStackTrace();  
	                 }  
	             }  
	         } 
		}
	}
	public static void SetCallBack(ICallBack callBack){
		s_ICallBack = callBack;
	}
	public interface ICallBack{
		public void exitLogin();
		public void loginSuccess();
	}
	
	/**
	 * The static getters delegate to the singleton's underscore versions, which return "" (or
	 * false) while the backing data is missing.
	 */
	public static String getToken(){
		return getInstance().getToken_();
	}
	public static String getUserID(){
		return getInstance().getUserID_();
	}
	public static String getUserName(){
		return getInstance().getUserName_();
	}
	public static String getBaybyName(){
		return getInstance().getBaybyName_();
	}
	public static String getNickname(){
		return getInstance().getNickname_();
	}
	public static boolean isWechatBind(){
		return getInstance().isWechatBind_();
	}
	
	public String getToken_(){
		String token = "";
		if (s_userCenterUser_info!=null) {
			token = s_userCenterUser_info.getAuth_token();
		}
		return token;
	}
	public String getUserID_(){
		String userid = "";
		if (s_userCenterUser_info!=null) {
			userid = s_userCenterUser_info.getId();
		}
		return userid;
	}
	/**
	 * Returns the login account string, not a nickname from the user info.
	 */
	public String getUserName_(){
		String username = "";
		if (s_account!=null) {
			username = s_account;
		}
		return username;
	}
	/**
	 * Reads the baby's nickname, the same source as getNickname_. Unlike getNickname_, it can pass
	 * through a null nickname.
	 */
	public String getBaybyName_(){
		String babyname = "";
		if (s_userCenterBaby_info!=null) {
			babyname = s_userCenterBaby_info.getNickname();
		}
		return babyname;
	}
	public String getNickname_(){
		String nickname = "";
		if (s_userCenterBaby_info!=null) {
			nickname = s_userCenterBaby_info.getNickname();
		}
		if (nickname == null) {
			nickname = "";
		}
		return nickname;
	}
	/**
	 * The bind flag counts as bound only when the entity reports exactly 1; any other value, or no
	 * user info, gives false.
	 */
	public boolean isWechatBind_(){
		boolean isWechatBind = false;
		if (s_userCenterUser_info!=null) {
			isWechatBind = s_userCenterUser_info.isWechatBind() == 1;
		}
		return isWechatBind;
	}
	
	
	public boolean isAutoLoginSucceed() {
		return isAutoLoginSucceed;
	}
	public void setAutoLoginSucceed(boolean isAutoLoginSucceed) {
		this.isAutoLoginSucceed = isAutoLoginSucceed;
	}
	
	
	
	/**
	 * Implemented on the native side; every Java caller shown catches UnsatisfiedLinkError in case
	 * the library is not loaded.
	 */
	public static native void nativeLoginSuccess();
	public static native void nativeUpdateUserInfoSuccess();
	public static native void nativeRegisterSuccess();

	@Override
	public void onLoginFail(String describe) {
	
	}
	/**
	 * Only the success case is recorded; onLoginFail ignores its description, so a failed auto
	 * login leaves the cached session and isLogin as they were.
	 */
	@Override
	public void onLoginSuccess() {
		setAutoLoginSucceed(true);

	}
	@Override
	public void onAppInitFail(String describe) {
		
	}
	/**
	 * Expects data.point_rule in the init response. A missing key is logged, and the previous role
	 * is kept in memory and in preferences.
	 */
	@Override
	public void onAppInitSuccess(JSONObject data) {
		try {
			setIntegrationRole(integrationRole.getByjson(data.getJSONObject("data").getJSONObject("point_rule")));
			
			saveintegrationRole();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onValidateTokenSuccess(String describe) {
	}
	@Override
	public void onValidateTokenFail(String describe) {
		Log.i("chenjia", describe);
	}
	private static final String TAG = "JavaLog";
	public static void JavaLog(String str){
		Log.i(TAG,str);
	}
	/**
	 * Casts ZenriRio.mContext to Activity, so a non-Activity context throws a ClassCastException.
	 * The toast is posted with runOnUiThread, so this can be called from the GL thread.
	 */
	public static void toastInfo(final String info){
		final Activity activity = (Activity)ZenriRio.mContext;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ZenriRio.mContext, info, Toast.LENGTH_SHORT).show();
			}
		});

	}


	//********************************************************
	//******密码已修改时提示重新登录*********************************************
	//********************************************************
	@SuppressLint("HandlerLeak")
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handler() with no arguments binds to the Looper of the thread that initializes this
			// class, and that thread must have one. Only SHOW_LOG is handled; other message codes
			// are ignored.
			switch (msg.what) {
			case UserCenterHandlerConstant.SHOW_LOG:
				AlertDialog.Builder builder = new AlertDialog.Builder(ZenriRio.mContext);
				builder.setMessage("密码已修改，是否重新登录");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming opens the login screen without clearing the stored session;
						// the cancel button below calls exitLogin, which wipes it.
						dialog.dismiss();
						//返回登陆界面
						Intent intent = new Intent(ZenriRio.mContext,userCenterLogin.class);
						ZenriRio.mContext.startActivity(intent);	
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						userCenter.getInstance().exitLogin();
					}
				});
				builder.create().show();
				break;
			default:
				break;
			}
		}
	};
}
