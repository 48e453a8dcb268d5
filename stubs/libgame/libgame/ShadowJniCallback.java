// Stand-in for the native game (libgame), which is not rebuilt here: its side of JniCallback's
// native methods. It records each call with its arguments, and answers a game-account login with
// the account a test gives it.
package libgame;

import cn.uc.gamesdk.jni.JniCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniCallback.class)
public class ShadowJniCallback {
    public static final List<String> calls = new ArrayList<>();
    public static String gameAccount;

    /** Called by each test first: Robolectric resets only its own shadows. */
    public static void reset() {
        calls.clear();
        gameAccount = null;
    }

    private static void record(String call, Object... args) {
        calls.add(call + Arrays.asList(args));
    }

    @Implementation
    protected static void nativeInitResultCallback(int code, String msg) {
        record("init", code, msg);
    }

    @Implementation
    protected static void nativeLoginResultCallback(int code, String msg) {
        record("login", code, msg);
    }

    @Implementation
    protected static String nativeGameUserLoginCallback(String sid, String nickname) {
        record("gameUserLogin", sid, nickname);
        return gameAccount;
    }

    @Implementation
    protected static void nativeLogoutCallback(int code, String msg) {
        record("logout", code, msg);
    }

    @Implementation
    protected static void nativeFloatMenuCallback(int code, String msg) {
        record("floatMenu", code, msg);
    }

    @Implementation
    protected static void nativePayCallback(int code, String msg, float money, int cpOrderID, String orderID) {
        record("pay", code, msg, money, cpOrderID, orderID);
    }

    @Implementation
    protected static void nativeUPoingChargeCallback(int code, String msg) {
        record("uPointCharge", code, msg);
    }

    @Implementation
    protected static void nativeUserCenterCallback(int code, String msg) {
        record("userCenter", code, msg);
    }

    @Implementation
    protected static void nativeEnterUICallback(int code, String msg) {
        record("enterUI", code, msg);
    }
}
