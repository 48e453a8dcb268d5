package com.mellano.Swordsman.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;


import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.jni.UCGameSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WulinTest {
	private Context app;
	private Wulin wulin;

	@Before
	public void startGame() {
		UCGameSDK.defaultSDK().exitSDK();
		app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		wulin = Robolectric.buildActivity(Wulin.class, launch).setup().get();
		ShadowLog.clear();
	}

	static List<String> sdkLog() {
		List<String> log = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UCGameSDK.TAG)) log.add(item.msg);
		return log;
	}

	@Test
	public void launcherStartsWulin() {
		assertTrue(wulin.isResumed());
		PowerManager.WakeLock lock = ReflectionHelpers.getStaticField(Wulin.class, "sWakeLock");
		assertTrue(lock.isHeld());
		UCGameSdk.enterUserCenter();
		assertEquals("[enterUserCenter[]]", sdkLog().toString());
	}
}
