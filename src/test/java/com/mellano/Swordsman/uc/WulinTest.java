/*
 * Launches Wulin under Robolectric and drives the static GetMessage methods the native game calls.
 * Each test checks what reached UCGameSDK through its log, what went back to the game through
 * ShadowGetMessage.calls, and what Android recorded. Reminders go through the Wulin.rmsname
 * preferences: localMsg saves the schedule there, and the receivers and services read it back to
 * set alarms and post notifications. Calls that end the game run inside exitStatus, which traps
 * System.exit. UCGameSDK and ShadowGetMessage keep static state, so startGame resets both before
 * each test.
 */
package com.mellano.Swordsman.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.jni.UCGameSdk;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import libgame.ShadowGetMessage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** What the native game starts through GetMessage, and the broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class WulinTest {
	/**
	 * The application context, used for system services, preferences and broadcasts.
	 */
	private Context app;
	/**
	 * The controller drives the activity's lifecycle, as in launcherStartsWulin's pause, stop and
	 * destroy.
	 */
	private ActivityController<Wulin> game;
	private Wulin wulin;

	@Before
	public void startGame() {
		// Ends any SDK session an earlier test left open, so every test starts uninitialised.
		UCGameSDK.defaultSDK().exitSDK();
		ShadowGetMessage.reset();
		app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The wake lock lives in a static field that outlives one activity; it is nulled so that
		// the lock read after setup belongs to this test's activity.
		ReflectionHelpers.setStaticField(Wulin.class, "sWakeLock", null);
		// The activity is started from the package's launch intent, the way the launcher starts
		// it.
		game = Robolectric.buildActivity(Wulin.class, launch).setup();
		wulin = game.get();
		// Cleared last, so log entries from startup and from exitSDK above never reach sdkLog.
		ShadowLog.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What reached the SDK stand-in, once all that was posted has run. */
	private static List<String> sdkLog() {
		idle();
		List<String> log = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UCGameSDK.TAG)) log.add(item.msg);
		return log;
	}

	/** Traps System.exit. Not instrumented: Robolectric's hooks would check permissions again. */
	@DoNotInstrument
	private static class ExitTrap extends SecurityManager {
		/**
		 * -1 means no exit was attempted; exit codes seen here are 0.
		 */
		int status = -1;

		/**
		 * Left empty so that every other permission check passes while the manager is installed.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int code) {
			status = code;
			// Throwing is what stops System.exit from ending the test JVM.
			throw new SecurityException("exit trapped");
		}
	}

	/** Runs the call and what it posts, and returns the status it gave System.exit, or -1. */
	private static int exitStatus(Runnable call) {
		ExitTrap trap = new ExitTrap();
		System.setSecurityManager(trap);
		try {
			call.run();
			// Runs posted tasks inside the trap too, since exits are also reached from posted code
			// such as the SDK's logout answer.
			idle();
		} catch (RuntimeException e) {
			// Any runtime exception is swallowed once an exit was trapped, because the trap's
			// exception unwinds the call; other failures still fail the test.
			if (trap.status < 0) throw e;
		} finally {
			// Always removed, so later tests run without the manager.
			System.setSecurityManager(null);
		}
		return trap.status;
	}

	private List<ScheduledAlarm> alarms() {
		// Reads the alarms that Robolectric's alarm manager has recorded as scheduled.
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private SharedPreferences setting() {
		return app.getSharedPreferences(Wulin.rmsname, Context.MODE_PRIVATE);
	}

	/** Runs the service that a receiver started, as the system would. */
	private void runStartedService() throws Exception {
		// Takes the next service start intent, which a receiver made through sendBroadcast.
		Intent intent = shadowOf(wulin).getNextStartedService();
		Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		// Creates the service from its class and delivers the intent once, with flags 0 and start
		// id 1.
		Robolectric.buildService(service, intent).create().startCommand(0, 1);
	}

	/** A begin and end minute of the day twelve hours away from now. */
	private static int minuteAway() {
		Calendar now = Calendar.getInstance();
		// At 09:30 this gives (540 + 30 + 720) % 1440 = 1290, which is 21:30; at 18:00 it gives
		// 1800 % 1440 = 360, which is 06:00. Used as both begin and end, it makes a one-minute
		// window that the current time lies outside.
		return (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 720) % 1440;
	}

	@Test
	public void launcherStartsWulin() {
		assertTrue(wulin.isResumed());
		PowerManager.WakeLock lock = ReflectionHelpers.getStaticField(Wulin.class, "sWakeLock");
		assertTrue(lock.isHeld());
		// The bridge works against the launched activity, so its first logged call is this one.
		UCGameSdk.enterUserCenter();
		assertEquals("enterUserCenter[]", sdkLog().get(0));
		WifiManager.WifiLock wifiLock = ReflectionHelpers.getStaticField(Wulin.class, "sWifiLock");
		// Tearing the activity down must release both the wake lock and the wifi lock.
		game.pause().stop().destroy();
		assertFalse(lock.isHeld());
		assertFalse(wifiLock.isHeld());
	}

	@Test
	public void sdkloginInitsLogsInAndTellsTheGame() {
		GetMessage.sdklogin();
		// sdklogin sets landscape, registers the logout listener and widget login before initSDK,
		// which has ERROR level, debug off, serverName null and logout=true; the float button is
		// then shown at 0, 100.
		assertTrue(sdkLog().containsAll(Arrays.asList("setOrientation[LANDSCAPE]", "setLogoutNotifyListener[]",
				"setLoginUISwitch[USE_WIDGET]", "initSDK[ERROR, false, cpId=618, gameId=538350, serverId=2794,"
						+ " serverName=null, payHistory=true, logout=true]", "showFloatButton[0.0, 100.0, true]")));
		// getMNumber gives the game the sid of the login.
		assertEquals(UCGameSDK.defaultSDK().getSid(), GetMessage.getMNumber());
		assertTrue(GetMessage.getMNumber().startsWith("sid-"));
		assertTrue(ShadowGetMessage.calls.contains("sdkLoginOK"));
	}

	@Test
	public void loginBeforeItsAnswer() {
		GetMessage.sdklogin();
		// Runs only the first posted task and leaves the rest queued.
		shadowOf(Looper.getMainLooper()).runOneTask();
		// Init is asked, nothing has answered yet: no uid.
		assertEquals("", GetMessage.getMNumber());
		// The session ends before login, which answers -10: init starts again, then login.
		UCGameSDK.defaultSDK().exitSDK();
		// Two initSDK entries show that init ran again after the session ended.
		assertEquals(2, sdkLog().stream().filter(l -> l.startsWith("initSDK")).count());
		assertEquals(UCGameSDK.defaultSDK().getSid(), GetMessage.getMNumber());
	}

	@Test
	public void setUCNotifiesZone() {
		// The integer role id arrives as "42", and the name and id swap places in notifyZone's
		// arguments.
		GetMessage.setUC("s1", "hero", 42);
		assertEquals("[notifyZone[s1, 42, hero]]", sdkLog().toString());
	}

	@Test
	public void payUCPaysAndUpdates() {
		GetMessage.sdklogin();
		idle();
		UCGameSDK.defaultSDK().setPaid(true);
		// Only the text becomes customInfo; amount is 0.0, server id 0 and the role fields null.
		GetMessage.payUC("gold:60");
		assertTrue(sdkLog().contains("pay[amount=0.0, serverId=0, roleId=null, roleName=null, grade=null,"
				+ " customInfo=gold:60, allowContinuousPay=true]"));
		// After the paid answer, the game is told through updateAction.
		assertTrue(ShadowGetMessage.calls.contains("updateAction"));
	}

	@Test
	public void payUCBeforeInitStartsLogin() {
		GetMessage.payUC("gold:60");
		idle();
		// Exactly one record: payUC before init ends in a login that reaches the game as
		// sdkLoginOK, and no updateAction follows.
		assertEquals(Arrays.asList("sdkLoginOK"), ShadowGetMessage.calls);
	}

	@Test
	public void setFloatButtonHidesForNonZero() {
		GetMessage.sdklogin();
		idle();
		ShadowLog.clear();
		GetMessage.setFloatButton(1);
		GetMessage.setFloatButton(0);
		// Every call creates the button again before showing it at 0, 100; 1 hides it and 0 shows
		// it.
		assertEquals(Arrays.asList("createFloatButton[]", "showFloatButton[0.0, 100.0, false]",
				"createFloatButton[]", "showFloatButton[0.0, 100.0, true]"), sdkLog());
	}

	@Test
	public void openUrlShowsPageWithParams() {
		GetMessage.openUrl("http://game.test/notice", "a=1&b=2");
		idle();
		WebLayer page = Robolectric.buildActivity(WebLayer.class, shadowOf(wulin).getNextStartedActivity()).setup().get();
		WebView view = (WebView) page.findViewById(R.id.WebView);
		// The URL and its parameters are joined with a question mark before the page loads them.
		assertEquals("http://game.test/notice?a=1&b=2", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void openTopUpShowsTopUpPage() {
		GetMessage.openTopUp("http://game.test/topup");
		idle();
		Intent page = shadowOf(wulin).getNextStartedActivity();
		assertEquals(WebLayer.class.getName(), page.getComponent().getClassName());
		// The URL goes through unchanged in the webUrl extra.
		assertEquals("http://game.test/topup", page.getStringExtra("webUrl"));
	}

	@Test
	public void localMsgSavesAndSetsReminders() {
		// A window from minute 0 to 1439 covers the whole day, so the current time is always
		// inside it.
		ShadowGetMessage.setReminders(0, 1439, new int[] {600, 0}, new String[] {"Boss", "Daily"});
		GetMessage.localMsg();
		idle();
		// Both reminders are saved, in the order given, with SendCont1 holding the second one.
		assertEquals(2, setting().getInt("count", 0));
		assertEquals("Daily", setting().getString("SendCont1", null));
		ScheduledAlarm alarm = alarms().get(0);
		// Only one alarm is set: the reminder with a zero delay is saved but not scheduled.
		assertEquals(1, alarms().size());
		// The trigger is the saved start time plus the delay: 600 seconds gives 600_000 ms.
		assertEquals(setting().getLong("CurrentTimeMillis", 0) + 600_000, alarm.getTriggerAtMs());
		// The alarm's intent carries the reminder text as its message extra.
		assertEquals("Boss", shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"));
	}

	@Test
	public void localMsgOutsideWindowWaitsADay() {
		int away = minuteAway();
		ShadowGetMessage.setReminders(away, away, new int[] {600}, new String[] {"Boss"});
		GetMessage.localMsg();
		idle();
		// Outside the window a day is added: 600_000 + 86_400_000 = 87_000_000 ms after the saved
		// time.
		assertEquals(setting().getLong("CurrentTimeMillis", 0) + 87_000_000, alarms().get(0).getTriggerAtMs());
	}

	@Test
	public void alarmBroadcastPostsReminderThatOpensWulin() throws Exception {
		// An alarm broadcast starts a service rather than posting the notification itself;
		// runStartedService then runs that service.
		app.sendBroadcast(new Intent(Wulin.MT_ACTION).putExtra("message", "Boss"));
		idle();
		runStartedService();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification reminder = shadowOf(manager).getNotification(0);
		// The notification text is the message followed by a fixed second line.
		assertEquals("Boss\n点击进入游戏！", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
		// Tapping the reminder opens Wulin.
		assertEquals(Wulin.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void bootBroadcastReschedulesSavedReminders() throws Exception {
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		long now = ShadowSystem.currentTimeMillis();
		setting().edit().putInt("count", 1).putInt("BeingTime", 0).putInt("EndTime", 1439)
				.putLong("CurrentTimeMillis", now - 1_800_000).putInt("DelaySecond0", 7200)
				.putString("SendCont0", "Boss").commit();
		// The boot action makes the receiver start the service that schedules the saved reminders
		// again.
		app.sendBroadcast(new Intent("com.mellano.swordsmanUC.BOOT_RECEIVER"));
		idle();
		runStartedService();
		// The saved time is now - 1_800_000 and the delay is 7200 s = 7_200_000 ms, so the trigger
		// is now + 5_400_000.
		assertEquals(now + 5_400_000, alarms().get(0).getTriggerAtMs());
		assertEquals("Boss", shadowOf(alarms().get(0).operation).getSavedIntent().getStringExtra("message"));
	}

	@Test
	public void rescheduleSkipsDueRemindersAndWaitsADayOutsideWindow() {
		ShadowSystemClock.advanceBy(Duration.ofDays(3));
		long now = ShadowSystem.currentTimeMillis();
		int away = minuteAway();
		setting().edit().putInt("count", 2).putInt("BeingTime", away).putInt("EndTime", away)
				.putLong("CurrentTimeMillis", now - 172_800_000).putInt("DelaySecond0", 3600)
				.putInt("DelaySecond1", 100_000).commit();
		// Run directly, with no broadcast, to test only the rescheduling.
		Robolectric.buildService(CompletedService.class).create().startCommand(0, 1);
		assertEquals(1, alarms().size());
		// Saved two days ago, and outside the window so a day is added: the first reminder gives
		// now - 172_800_000 + 3_600_000 + 86_400_000 = now - 82_800_000, already past, so it is
		// skipped; the second gives now - 172_800_000 + 100_000_000 + 86_400_000 = now +
		// 13_600_000.
		assertEquals(now + 13_600_000, alarms().get(0).getTriggerAtMs());
	}

	@Test
	public void remindersIgnoreOtherActionsAndMissingMessage() {
		// The wrong action, a missing message and the wrong boot action must each start no
		// service.
		new AlarmReceiver().onReceive(app, new Intent("other").putExtra("message", "Boss"));
		new AlarmReceiver().onReceive(app, new Intent(Wulin.MT_ACTION));
		new CompletedReceiver().onReceive(app, new Intent("other"));
		assertNull(shadowOf(wulin).getNextStartedService());
		// Even when started directly, the alarm service posts nothing without a message.
		Robolectric.buildService(AlarmService.class, new Intent()).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(Collections.emptyList(), shadowOf(manager).getAllNotifications());
	}

	@Test
	public void backKeyPromptsAndCancelKeepsPlaying() {
		wulin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏？", shadowOf(prompt).getMessage().toString());
		// Cancelling must not exit: the dialog closes, the activity keeps running and the process
		// is not killed.
		assertEquals(-1, exitStatus(() -> prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()));
		assertFalse(prompt.isShowing());
		assertFalse(wulin.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void finishgameConfirmEndsGame() {
		GetMessage.finishgame();
		idle();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming exits with status 0 after the float button is destroyed and the SDK session
		// ended, and the process is killed.
		assertEquals(0, exitStatus(() -> prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		assertTrue(sdkLog().containsAll(Arrays.asList("destoryFloatButton[]", "exitSDK[]")));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void deviceIds() {
		// getAndroidId reads the value set here under Settings.System.
		Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:00:00:aa:bb:cc");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		assertEquals("a1b2c3", GetMessage.getAndroidId());
		assertEquals("02:00:00:aa:bb:cc", GetMessage.getAndroidMacAddress());
	}

	@Test
	public void sdkLogoutRestartsWulin() {
		GetMessage.sdklogin();
		idle();
		// The logout answer runs inside the trap's idle; handling it starts Wulin again with only
		// FLAG_ACTIVITY_CLEAR_TOP, exits with 0 and kills the process.
		assertEquals(0, exitStatus(UCGameSdk::logout));
		Intent restart = shadowOf(wulin).getNextStartedActivity();
		assertEquals(Wulin.class.getName(), restart.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
