/*
 * Static UI helpers: centered toasts, hiding the soft keyboard, replacing reserved characters in
 * keys, reading optional JSON strings, and picking a level background from the shared userCenter's
 * credit info.
 */
package com.zenririo.userCenter.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brinovel.zenririo.R;
import com.zenririo.userCenter.userCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class UICommon {

	private static userCenter user=userCenter.getInstance();
	public static void ToastShowInCENTER(Context context, String mess) {
		Toast toast = Toast.makeText(context, mess, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	
	/**
	 * 隐藏虚拟键盘,只有act中拥有焦点控件才有效
	 */
	public static void HidenIMM(Activity mAct) {
		// Without a focused view there is no window token to pass, so the method returns early.
		if (mAct.getCurrentFocus() == null)
			return;
		InputMethodManager imm = (InputMethodManager) mAct
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mAct.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * 把key中的特殊字符替换为&
	 */
	public static String keyConver(String mKey){
		// Each of * / \ " : ? ! < > becomes &; e.g. "a/b:c" yields "a&b&c". Null input throws
		// NullPointerException.
		mKey=mKey.replace('*', '&');
		mKey=mKey.replace('/', '&');
		mKey=mKey.replace('\\', '&');
		mKey=mKey.replace('\"', '&');
		mKey=mKey.replace(':', '&');
		mKey=mKey.replace('?', '&');
		mKey=mKey.replace('!', '&');
		mKey=mKey.replace('<', '&');
		mKey=mKey.replace('>', '&');
		return mKey;
	}
	
	/**
	 * json解析通用
	 */
	public static String getJsonIsNull(JSONObject mJson,String mKey) throws JSONException{
		// Returns null for a missing key, a JSON null, a blank value or the literal "none";
		// otherwise returns the raw string untrimmed, so "  x " stays "  x ".
		String mString;
		if(!mJson.has(mKey)){
			mString=null;
		}else if(mJson.isNull(mKey)){
			mString=null;
		}else{
			mString=mJson.getString(mKey);
			if(mString.trim().length()==0){
				mString=null;
			}else if(mString.equals("none")){
				mString=null;
			}
		}
		return mString;
	}

	public static void InitUpdateLevel(View mrelayout_level) {
		// Without credit info, the view keeps its current background.
		if(user.getUserCenterCredit_info() != null){
		// Levels 0 to 9 map to bg_level_00 through bg_level_09; any other value leaves the
		// background unchanged.
		switch (user.getUserCenterCredit_info().getupgradeLevel()) {
		case 0:
			mrelayout_level.setBackgroundResource(R.drawable.bg_level_00);
			break;
		case 1:
			mrelayout_level.setBackgroundResource(R.drawable.bg_level_01);
			break;
		case 2:
			mrelayout_level.setBackgroundResource(R.drawable.bg_level_02);
			break;
		case 3:
			mrelayout_level.setBackgroundResource(R.drawable.bg_level_03);
			break;
		case 4:
			mrelayout_level.setBackgroundResource(R.drawable.bg_level_04);
			break;
		case 5:
			mrelayout_level.setBackgroundResource(R.drawable.bg_level_05);
			break;
		case 6:
			mrelayout_level.setBackgroundResource(R.drawable.bg_level_06);
			break;
		case 7:
			mrelayout_level.setBackgroundResource(R.drawable.bg_level_07);
			break;
		case 8:
			mrelayout_level.setBackgroundResource(R.drawable.bg_level_08);
			break;
		case 9:
			mrelayout_level.setBackgroundResource(R.drawable.bg_level_09);
			break;
		default:
			break;
		}
		}
	}
}
