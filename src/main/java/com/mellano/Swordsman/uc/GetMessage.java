package com.mellano.Swordsman.uc;

import android.provider.Settings;
import android.util.Log;

/**
 * Static entry points for native code. Most forward to Wulin, either directly or by sending
 * message codes to Wulin.mHandler.
 */
public class GetMessage {
	
	public static void openUrl(String sendURL,String sendParas) {
		Wulin.openWebView(sendURL,sendParas);
	}

	public static void openTopUp(String topUpURL) {
		Wulin.openTopUpView(topUpURL);
	}

	public static String getAndroidId() {
		return Settings.System.getString(Wulin.mContext.getContentResolver(), Settings.System.ANDROID_ID);
	}

	public static void openPasswordView() {
	}
	
	public static void localMsg() {
		Wulin.localMsg();
	}

	public static void openGoldWebView(String password,String account,String userID) {
	}

	public native static void updateAction();
	public native static void saveGuideInfo();
	public native static int getLocalCount();
	public native static String getLocalContents(int i);
	public native static int getLocalSeconds(int i);
	public native static int getLocalBeginTime();
	public native static int getLocalEndTime();
	public native static void sdkLoginOK();
	public static void finishgame(){
		Wulin.mHandler.sendEmptyMessage(Wulin.FINISHGAME);
	}
	public static String getAndroidMacAddress() {
		return Wulin.getLocalMacAddress();
	}
	public static void sdklogin(){
		Wulin.mHandler.sendEmptyMessage(Wulin.INITSDK);
	}
	public static String getMNumber(){
		// An empty uid is only logged and is still returned.
		if(Wulin.uid.length()==0)Log.v("JNI_DEBUG", "********************* uid NULL");
		return Wulin.uid;
	}
	//显示或隐藏浮动按钮
	public static void setFloatButton(int isHidden){
		// Any value but 0 sends HIDDEN; 0 sends SHOW.
		if(isHidden!=0)
			Wulin.mHandler.sendEmptyMessage(Wulin.HIDDEN);		
		else			
			Wulin.mHandler.sendEmptyMessage(Wulin.SHOW);		
	}
	//记录用户信息
	public static void setUC(String serverName,String roleName,int roleId){
		// The fields are set before SET is sent, so the handler reads the new values.
		Wulin.serverName=serverName;
		Wulin.roleName=roleName;
		Wulin.roleId=roleId;
		Wulin.mHandler.sendEmptyMessage(Wulin.SET);		
	}
	public static void payUC(String data){
		// payData must be set before PAY is sent, because the handler takes it from Wulin.
		Wulin.payData=data;//把充值的内容传递到Wulin
		Wulin.mHandler.sendEmptyMessage(Wulin.PAY);	
	}
}
