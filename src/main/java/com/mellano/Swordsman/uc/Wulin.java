/*
 * Hosts the native game in an activity and moves requests from static entry points onto the main
 * thread through one shared handler. A caller sets a static field such as webUrl, topUpUrl,
 * roleName or payData, then posts a message code, and MainHandler reads that field when the
 * message runs. The handler opens web pages, schedules local reminder alarms, asks before
 * quitting, and drives the game SDK. INITSDK starts init, init success runs login, and login
 * success shows the float button and posts LOGINOK. onCreate must run first, since the static
 * entry points use mHandler and mContext, which it assigns.
 */
package com.mellano.Swordsman.uc;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.jni.UCGameSdk;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Wulin extends Cocos2dxActivity {
	public final static String MT_ACTION = "com.mellano.swordsmanUC.START_MY_APP";
	public final static String MT_SERVER = "com.mellano.swordsmanUC.START_SREVER";

	/**
	 * Message codes read by MainHandler; its switch has no default, so any other code is ignored.
	 */
	public static final byte OPURL = 1;
	public static final byte FINISHGAME = 2;
	public static final byte TOP_UP = 3;
	public static final byte LOCAL_MSG = 4;
	public static final byte INITSDK = 8;
	public static final byte LOGINOK = 9;
	public static final byte SET = 11;
	public static final byte PAY = 12;
	public static final byte HIDDEN = 13;
	public static final byte SHOW = 14;
	public static final String rmsname = "setting";
	public static String webUrl;
	public static ProgressDialog dialog;
	public static String topUpUrl;
	public static Wulin mActivity;
	public static Context mContext;
	/**
	 * Assigned in onCreate; mHandler is the only path from the static methods below to the main
	 * thread.
	 */
	public static Handler mHandler;
	private static PowerManager.WakeLock sWakeLock;
	private static WifiManager.WifiLock sWifiLock;
	/**
	 * Holds the session id from the SDK after a successful login; initSDK resets it to empty
	 * before each init.
	 */
	static String uid = "";
	/**
	 * roleName, roleId and serverName are read only by set(), and payData only by pay(), so they
	 * must be assigned before SET or PAY is posted.
	 */
	static String roleName;
	static int roleId;
	static String serverName;
	static String payData ;

	static {
		// Loads the native library named game once, when the class is initialised, before any
		// instance is created.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		mActivity = this;
		acquireWakeLock(mContext);

		mHandler = new MainHandler();
		UCGameSdk.setCurrentActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Guide progress is saved on every pause, not only on quit.
		GetMessage.saveGuideInfo();
		super.onPause();
	}

	public static void openWebView(String sendURL, String sendParas) {
		try {
			// getBytes uses the platform default charset, so this round trip leaves the text
			// unchanged only when that default is UTF-8. If it throws, OPURL is still sent and the
			// handler opens the previous webUrl.
			sendURL = new String(sendURL.getBytes(), "UTF-8");

			sendParas = new String(sendParas.getBytes(), "UTF-8");

			// The parameter string is appended as given, with no URL encoding here; "a.php" and
			// "x=1&y=2" give "a.php?x=1&y=2".
			webUrl = sendURL + "?" + sendParas;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}

		// The handler reads the static webUrl only when the message runs, so a second call before
		// then replaces the first URL and both messages open the second.
		mHandler.sendEmptyMessage(OPURL);
	}

	public static void openTopUpView(String url) {
		topUpUrl = url;
		mHandler.sendEmptyMessage(TOP_UP);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is not called for back, so the activity's own back handling is skipped and
		// FINISHGAME shows the quit dialog instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mHandler.sendEmptyMessage(FINISHGAME);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The locks are created once per process, but each onCreate acquires them again. Both are
	 * reference counted by default, so each acquire needs its own release, which onDestroy gives.
	 */
	private static void acquireWakeLock(Context context) {
		if (sWakeLock == null) {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			sWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
					"com.mellano.Wulin.WakeLock");

			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			sWifiLock = wm.createWifiLock("com.mellano.Wulin.WifiLock");
		}

		sWakeLock.acquire();
		sWifiLock.acquire();
	}

	/**
	 * Posts LOCAL_MSG, which clears and reschedules the reminder alarms from GetMessage data.
	 */
	public static void localMsg() {
		mHandler.sendEmptyMessage(LOCAL_MSG);
	}

	// 返回的是 WiFi 网卡的 MAC 地址
	public static String getLocalMacAddress() {
		WifiManager wifiManager = (WifiManager) Wulin.getContext()
				.getSystemService(WIFI_SERVICE);
		// Returns null when the Wi-Fi service or its connection info is unavailable, so callers
		// must handle null.
		WifiInfo wifiInfo = (wifiManager == null) ? null : wifiManager
				.getConnectionInfo();
		return (wifiInfo == null) ? null : wifiInfo.getMacAddress();
	}

	/**
	 * Created in onCreate on the main thread, so every case runs on the UI thread; as an inner
	 * class it uses the enclosing activity for startActivity and the SDK helpers.
	 */
	public class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OPURL:
				Intent newActivity = new Intent(mContext, WebLayer.class);
				newActivity.putExtra("webUrl", webUrl);
				startActivity(newActivity);
				break;
			case TOP_UP:
				Intent topUp = new Intent(mContext, WebLayer.class);
				topUp.putExtra("webUrl", topUpUrl);
				startActivity(topUp);
				break;
			case LOCAL_MSG:
				SharedPreferences pf = mContext.getSharedPreferences(rmsname,
						Context.MODE_WORLD_READABLE);
				SharedPreferences.Editor et = pf.edit();
				// Clears every saved reminder key before rescheduling; otherwise, if the old list
				// had 6 entries and the new one has 3, DelaySecond5 would remain.
				et.clear().commit();
				AlarmManager am = (AlarmManager) mContext
						.getSystemService(Context.ALARM_SERVICE);
				Intent counterIntent;
				PendingIntent counterPendingIntent;
				// A PendingIntent matches on request code and the intent's action, not its extras,
				// so the empty message still finds each earlier alarm for codes 0 to 29.
				for (int i = 0; i < 30; i++) {

					counterIntent = new Intent(MT_ACTION);
					counterIntent.putExtra("message", "");
					counterPendingIntent = PendingIntent.getBroadcast(mContext,
							i, counterIntent, i);
					am.cancel(counterPendingIntent);
				}
				int count = GetMessage.getLocalCount();
				if (count > 0) {
					pf = mContext.getSharedPreferences(rmsname,
							Context.MODE_WORLD_READABLE);
					et = pf.edit();
					et.putInt("count", count);
					et.putInt("BeingTime", GetMessage.getLocalBeginTime());
					et.putInt("EndTime", GetMessage.getLocalEndTime());
					et.putLong("CurrentTimeMillis",
							System.currentTimeMillis());
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(new Date());
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int minute = calendar.get(Calendar.MINUTE);
					// Begin and end are minutes from midnight, turned into seconds of the day; the
					// current time drops its seconds. Begin 480 and end 1320 give a window of
					// 28800 to 79200, 08:00 to 22:00.
					int BeginSecond = GetMessage.getLocalBeginTime() * 60;
					int EndSecond = GetMessage.getLocalEndTime() * 60;
					int thisSecond = hour * 60 * 60 + minute * 60;
					boolean selected;
					for (int i = 0; i < count; i++) {
						// The test does not depend on i, so every reminder gets the same choice:
						// inside the window each fires after its own delay, and outside it one
						// day, 86400 seconds, is added. A delay of 3600 at 23:00 fires after 90000
						// seconds.
						selected = ((thisSecond >= BeginSecond) && (thisSecond <= EndSecond));
						long sendSecond = selected ? GetMessage.getLocalSeconds(i)
								: (24 * 60 * 60 + GetMessage.getLocalSeconds(i));
						// The raw delay and text are saved per index even when no alarm is set for
						// it.
						et.putInt("DelaySecond" + i,
								GetMessage.getLocalSeconds(i));
						et.putString("SendCont" + i,
								GetMessage.getLocalContents(i));
						// 使用FLAG_UPDATE_CURRENT,则下一个的extra数据会取代前一个
						if (sendSecond != 0) {
							counterIntent = new Intent(MT_ACTION);
							counterIntent.putExtra("message",
									GetMessage.getLocalContents(i));
							counterPendingIntent = PendingIntent.getBroadcast(
									mContext, i, counterIntent,
									PendingIntent.FLAG_UPDATE_CURRENT);
							// 在 sendSecond 秒后触发一次
							am.set(AlarmManager.RTC_WAKEUP, (System
									.currentTimeMillis() + (sendSecond * 1000)),
									counterPendingIntent);
						}
					}
					// Committed once after the loop, so all reminder values are written together.
					et.commit();
				}
				break;
			case FINISHGAME:
				// Only the positive button tears down the SDK and ends the process; guide info is
				// saved as soon as the dialog is shown, whatever the choice.
				AlertDialog.Builder builder = new AlertDialog.Builder(Wulin
						.getContext());
				builder.setTitle("提示");
				builder.setMessage("是否退出游戏？");
				builder.setIcon(R.drawable.iconuc);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// SDK cleanup must come before killProcess, which ends this process.
						UCGameSdk.destroyFloatButton();
						UCGameSdk.exitSDK();
						dialog.dismiss();
						android.os.Process.killProcess(android.os.Process
								.myPid());
						System.exit(0);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
				GetMessage.saveGuideInfo();
				break;
			case INITSDK:
				initSDK();
				break;
			case LOGINOK:
				GetMessage.sdkLoginOK();
				break;
			case HIDDEN:
				loadButton(false);
				break;
			case SHOW:
				loadButton(true);
				break;
			case SET:
				set();
				break;
			case PAY:
				pay();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases one hold on each lock, matching the acquire made in this instance's onCreate.
		sWakeLock.release();
		sWifiLock.release();
		UCGameSdk.destroyFloatButton();
		UCGameSdk.exitSDK();
		super.onDestroy();
	}

	/**
	 * Builds the game parameters, registers the logout listener and login UI, then starts init;
	 * the init callback calls loginUC only on code 0 and drops other codes. SDK exceptions are
	 * swallowed, so a failed init leads to no login and shows no error.
	 */
	private void initSDK() {
		// 清空用户信息
		uid = "";
		GameParamInfo gpi = new GameParamInfo();

		gpi.setCpId(618);
		gpi.setGameId(538350);
		gpi.setServerId(2794);
		gpi.setFeatureSwitch(new FeatureSwitch(true, true));
		// 初始UC的SDK相关后进入登录相关流
		try {

			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String data) {
							switch (statuscode) {
							case 0:// 退出
							{
								// On logout code 0, starts this activity again and then kills the
								// current process; other codes are ignored.
								Intent notificationIntent = new Intent(
										Intent.ACTION_MAIN);
								notificationIntent
										.addCategory(Intent.CATEGORY_LAUNCHER);
								notificationIntent
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								notificationIntent.setClass(mContext, Wulin.class);
								startActivity(notificationIntent);
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(0);
							}
								break;
							}
						}
					});
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			UCGameSDK.defaultSDK().initSDK(mContext, UCLogLevel.ERROR, false,
					gpi, new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							switch (code) {
							case 0:
								// 初始化成功
								loginUC();
								break;
							}
						}
					});
		} catch (Exception e) {

		}
	}

	/**
	 * On code 0 it stores the session id, shows the float button and posts LOGINOK, whose handler
	 * calls GetMessage.sdkLoginOK. On code -10 it runs initSDK again, which leads back here on
	 * success.
	 */
	private void loginUC() {
		try {
			// 打开登陆接口
			UCGameSDK.defaultSDK().login(this, new UCCallbackListener<String>() {
				@Override
				public void callback(int code, String msg) {
					if (code == 0) {
						uid = UCGameSDK.defaultSDK().getSid();
						// 显示悬浮按钮
						loadButton(true);
						mHandler.sendEmptyMessage(LOGINOK);
					}
					// 未初始化
					if (code == -10) {
						initSDK();
					}
				}
			});
		} catch (Exception e) {

		}

	}

	/**
	 * The float button is created on every call, with an empty callback, before being shown or
	 * hidden, so show false still creates it first; exceptions are swallowed.
	 */
	private void loadButton(boolean show) {
		try {
			UCGameSDK.defaultSDK().createFloatButton(this,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String data) {
						}
					});

			UCGameSDK.defaultSDK().showFloatButton(this, 0.0, 100.0,
					show);
		} catch (Exception e) {

		}
	}

	private void set() {
		// roleId becomes a string by concatenation, so 1024 is sent as "1024".
		UCGameSDK.defaultSDK().notifyZone(serverName,
				"" + roleId, roleName);
	}

	/**
	 * Sends payData as the payment's custom info with continuous pay allowed. The callback runs
	 * initSDK on code -10 and calls GetMessage.updateAction on both code 0 and cancel code -500;
	 * other codes do nothing.
	 */
	private void pay() {
		PaymentInfo pInfo = new PaymentInfo();
		pInfo.setAllowContinuousPay(true);
		pInfo.setCustomInfo(payData);
		try {
			UCGameSDK.defaultSDK().pay(getApplicationContext(), pInfo,
					new UCCallbackListener<OrderInfo>() {
						@Override
						public void callback(int statuscode, OrderInfo orderInfo) {
							if(statuscode==-10)initSDK();
							if (statuscode == 0) {// 如果是返回成功码说明已经购买成功,充值类游戏可以在此处通知服务器为用户添加足够数目的游戏币
								// 充值成功发送游戏网络协议
								GetMessage.updateAction();
							}
							if (statuscode == -500) {
								// 取消充值
								GetMessage.updateAction();
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
		} 
		
	}
}
