/*
 * Reports click events to MobclickAgent, using each UM_Event_ClickOP constant's name as the event
 * id.
 */
package com.zenririo.userCenter.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UM_Envent_Key {

	public enum UM_Event_ClickOP {
		UserEntranceClick, UserReg300, UserLater, UserHeadClick, UserPointsMall, UserHome, UserNowSign, UserPasswordOff, UserRegSuccess, UserMailBoxOk,UserMailBoxChange,UserLevelRule,UserForgetPass,UserPasswordModifi
	}

	/*
	 * 对应于 UM_Event_ClickOP
	 */
	public static void UM_AllClickOP(Context activity, UM_Event_ClickOP type) {
		// An enum constant's toString is its declared name, so UserForgetPass is sent as
		// "UserForgetPass".
		MobclickAgent.onEvent(activity, type.toString());
	}
}
