/*
 * Drives the static UCGameSdk bridge the way the native game calls it, under Robolectric, and
 * checks both sides of each call. What reached the SDK is read from UCGameSDK's log under its TAG;
 * what came back to the game is read from ShadowJniCallback.calls, which the jni listeners fill.
 * UCGameSDK posts its answers to the main looper, so sdkLog must run, for its idle, before calls
 * is read. Every test starts from startGame, which ends the shared SDK session and clears both
 * records.
 */
package cn.uc.gamesdk.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;
import com.mellano.Swordsman.uc.Wulin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import libgame.ShadowJniCallback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The bridge calls, made as the native game makes them. */
@RunWith(RobolectricTestRunner.class)
public class UCGameSdkTest {

    @Before
    public void startGame() {
        // The SDK object is a singleton that keeps its state across tests, so its session is ended
        // first; the exitSDK entry this logs is dropped by the clear below.
        UCGameSDK.defaultSDK().exitSDK();
        ShadowJniCallback.reset();
        // The activity is launched before the log is cleared, so entries from its start never
        // reach sdkLog.
        Robolectric.setupActivity(Wulin.class);
        ShadowLog.clear();
    }

    /** What reached the SDK stand-in, once the answers it posted have come back. */
    private static List<String> sdkLog() {
        // Answers are posted, not run at once; without this idle, neither they nor the
        // ShadowJniCallback records they make would exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UCGameSDK.TAG)) log.add(item.msg);
        return log;
    }

    private static void init() {
        // The last two flags come out in the SDK log as payHistory=true and logout=false.
        UCGameSdk.initSDK(true, UCGameSdk.LOGLEVEL_WARN, 618, 538350, 2794, "s1", true, false);
    }

    @Test
    public void settingsMapToSdkValues() {
        UCGameSdk.setLogLevel(UCGameSdk.LOGLEVEL_ERROR);
        UCGameSdk.setLogLevel(UCGameSdk.LOGLEVEL_WARN);
        // 7 is not one of the named levels; the expected log shows the bridge turning it into
        // DEBUG.
        UCGameSdk.setLogLevel(7);
        UCGameSdk.setOrientation(UCGameSdk.ORIENTATION_LANDSCAPE);
        UCGameSdk.setOrientation(UCGameSdk.ORIENTATION_PORTRAIT);
        UCGameSdk.setLoginUISwitch(UCGameSdk.LOGINFACETYPE_USE_STANDARD);
        UCGameSdk.setLoginUISwitch(UCGameSdk.LOGINFACETYPE_USE_WIDGET);
        assertEquals(Arrays.asList("setLogLevel[ERROR]", "setLogLevel[WARN]", "setLogLevel[DEBUG]",
                "setOrientation[LANDSCAPE]", "setOrientation[PORTRAIT]",
                "setLoginUISwitch[USE_STANDARD]", "setLoginUISwitch[USE_WIDGET]"), sdkLog());
    }

    @Test
    public void initSdkPassesGameParamsAndReportsResult() {
        init();
        // setLogoutNotifyListener must come before initSDK, and the init answer itself is not in
        // the log, only in calls.
        assertEquals(Arrays.asList("setLogoutNotifyListener[]", "initSDK[WARN, true, cpId=618, gameId=538350,"
                + " serverId=2794, serverName=s1, payHistory=true, logout=false]"), sdkLog());
        assertEquals("[init[0, init ok]]", ShadowJniCallback.calls.toString());
    }

    @Test
    public void loginReportsResultAndGivesSid() {
        init();
        UCGameSdk.login(false, null);
        // Called only for its idle, so the posted login answer reaches calls.
        sdkLog();
        assertEquals("[init[0, init ok], login[0, login ok]]", ShadowJniCallback.calls.toString());
        assertEquals(UCGameSDK.defaultSDK().getSid(), UCGameSdk.getSid());
        // Only the prefix is checked because UCGameSDK's login counter is never reset, so the
        // number after sid- depends on earlier tests.
        assertTrue(UCGameSdk.getSid().startsWith("sid-"));
    }

    @Test
    public void gameAccountLoginAsksTheGame() {
        // ShadowJniCallback returns this from nativeGameUserLoginCallback, and UCGameSDK logs it
        // as game account[hero-account].
        ShadowJniCallback.gameAccount = "hero-account";
        init();
        UCGameSdk.login(true, "Game account");
        assertTrue(sdkLog().containsAll(Arrays.asList("login[Game account]", "game account[hero-account]")));
        String sid = UCGameSdk.getSid();
        // The nickname carries the same counter as the sid: sid-3 gives player-3, so substring(4)
        // strips the four letters of sid-.
        assertTrue(ShadowJniCallback.calls.contains("gameUserLogin[" + sid + ", player-" + sid.substring(4) + "]"));
        assertTrue(ShadowJniCallback.calls.contains("login[0, login ok]"));
    }

    @Test
    public void logoutReportsToTheGameAndClearsSid() {
        init();
        UCGameSdk.login(false, null);
        UCGameSdk.logout();
        sdkLog();
        assertTrue(ShadowJniCallback.calls.contains("logout[0, logout ok]"));
        // UCGameSDK.logout sets its sid to null, and the bridge reads that back.
        assertNull(UCGameSdk.getSid());
    }

    @Test
    public void floatButtonIsCreatedShownAndDestroyed() {
        init();
        // No float button listener exists yet, so this call throws before it answers.
        UCGameSdk.showFloatButton(10, 20, true);
        UCGameSdk.createFloatButton();
        UCGameSdk.showFloatButton(10, 20, true);
        UCGameSdk.destroyFloatButton();
        // The first two log entries are setLogoutNotifyListener and initSDK from init;
        // destoryFloatButton is spelled as UCGameSDK spells it.
        assertEquals(Arrays.asList("showFloatButton[10.0, 20.0, true]", "createFloatButton[]",
                "showFloatButton[10.0, 20.0, true]", "destoryFloatButton[]"), sdkLog().subList(2, 6));
        // Shown before it was created: the SDK's exception is only logged by the bridge.
        assertEquals(1, ShadowLog.getLogsForTag("JNI_UCGameSdk").stream().filter(l -> l.throwable != null).count());
        // Only the second show answers, since the first threw before posting anything.
        assertTrue(ShadowJniCallback.calls.contains("floatMenu[0, shown]"));
    }

    @Test
    public void notifyZoneReachesSdk() {
        // No init is needed: notifyZone only logs, with zone, role id and role name in the order
        // given.
        UCGameSdk.notifyZone("s1", "42", "hero");
        assertEquals("[notifyZone[s1, 42, hero]]", sdkLog().toString());
    }

    @Test
    public void payPassesPaymentAndReturnsOrder() {
        init();
        // Set after startGame, because exitSDK there turns paid off again.
        UCGameSDK.defaultSDK().setPaid(true);
        UCGameSdk.pay(true, 6.5f, 2794, "42", "hero", "10", "custom");
        assertTrue(sdkLog().contains("pay[amount=6.5, serverId=2794, roleId=42, roleName=hero, grade=10,"
                + " customInfo=custom, allowContinuousPay=true]"));
        // Index 0 is the init answer; the amount 6.5 comes back through OrderInfo, and the order
        // number is matched loosely because the order counter survives exitSDK.
        assertTrue(ShadowJniCallback.calls.get(1).matches("pay\\[0, , 6\\.5, 0, order-\\d+\\]"));
    }

    @Test
    public void payBeforeInitReportsNotInitialised() {
        UCGameSdk.pay(false, 1, 1, "1", "r", "1", "c");
        sdkLog();
        // There is no init entry, and with no order PayListener fills in the empty message, zeros
        // and empty order id.
        assertEquals("[pay[-10, , 0.0, 0, ]]", ShadowJniCallback.calls.toString());
    }

    @Test
    public void uPointChargeReportsUnpaid() {
        init();
        // paid is false after startGame's exitSDK, so the charge answers -500; the expected log
        // shows the bridge passing server id 0.
        UCGameSdk.uPointCharge();
        assertTrue(sdkLog().contains("uPointCharge[0]"));
        assertTrue(ShadowJniCallback.calls.contains("uPointCharge[-500, unpaid]"));
    }

    @Test
    public void enterUserCenterReportsResult() {
        init();
        UCGameSdk.enterUserCenter();
        sdkLog();
        assertTrue(ShadowJniCallback.calls.contains("userCenter[0, user center closed]"));
    }

    @Test
    public void enterUIReportsResult() {
        init();
        // UCGameSDK answers with the business name followed by closed.
        UCGameSdk.enterUI("forum");
        assertTrue(sdkLog().contains("enterUI[forum]"));
        assertTrue(ShadowJniCallback.calls.contains("enterUI[0, forum closed]"));
    }

    @Test
    public void submitExtendDataSendsOnlyJsonObjects() {
        UCGameSdk.submitExtendData("loginGameRole", "{\"roleId\":\"42\"}");
        // This text is not a JSON object, so nothing reaches the SDK; only the first call appears
        // in the log.
        UCGameSdk.submitExtendData("loginGameRole", "not json");
        assertEquals("[submitExtendData[loginGameRole, {\"roleId\":\"42\"}]]", sdkLog().toString());
    }

    @Test
    public void exitSdkEndsTheSession() {
        init();
        UCGameSdk.exitSDK();
        // exitSDK clears initialised, so this login answers -10 through the not-initialised check.
        UCGameSdk.login(false, null);
        assertTrue(sdkLog().contains("exitSDK[]"));
        assertTrue(ShadowJniCallback.calls.contains("login[-10, SDK not initialised]"));
    }
}
