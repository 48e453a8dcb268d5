// Stand-in for the UC game SDK, a sign-in and billing service that is not rebuilt here. It
// opens no UI and reaches no server: it logs each call with its arguments (tag "UCGameSDK") and
// answers with the codes the game reads: 0 success, -10 before initSDK, -500 unpaid, posted to
// the main thread as later answers. Billing answers unpaid unless a test's own call to
// setPaid(true) says otherwise.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.Arrays;

import org.json.JSONObject;

public class UCGameSDK {
    public static final String TAG = "UCGameSDK";
    private static final UCGameSDK SDK = new UCGameSDK();

    private boolean initialised;
    private boolean paid;
    private int logins;
    private int orders;
    private String sid;
    private UCCallbackListener<String> logoutListener;
    private UCCallbackListener<String> floatButtonListener;

    public static UCGameSDK defaultSDK() {
        return SDK;
    }

    /** For a test's own call only: billing answers paid from then on. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setLogLevel(UCLogLevel level) {
        log("setLogLevel", level);
    }

    public void setOrientation(UCOrientation orientation) {
        log("setOrientation", orientation);
    }

    public void setLoginUISwitch(UCLoginFaceType type) {
        log("setLoginUISwitch", type);
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) {
        log("setLogoutNotifyListener");
        logoutListener = listener;
    }

    public void initSDK(Context context, UCLogLevel level, boolean debugMode, GameParamInfo params,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        log("initSDK", level, debugMode, params);
        need(listener);
        initialised = true;
        answer(listener, 0, "init ok");
    }

    public void login(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        login(activity, listener, null, null);
    }

    public void login(Activity activity, UCCallbackListener<String> listener,
            GameUserLogin gameLogin, String gameAccountTitle) throws UCCallbackListenerNullException {
        log("login", gameAccountTitle);
        need(listener);
        if (notInitialised(listener)) return;
        logins++;
        // In this stub the sid is only a counter, so the first login gives "sid-1", the second
        // "sid-2" and so on; the real SDK gets the sid from its own sign-in service.
        sid = "sid-" + logins;
        if (gameLogin != null) {
            log("game account", gameLogin.login(sid, "player-" + logins));
        }
        answer(listener, 0, "login ok");
    }

    public String getSid() {
        return sid;
    }

    public void logout() {
        log("logout");
        sid = null;
        if (logoutListener != null) answer(logoutListener, 0, "logout ok");
    }

    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        log("createFloatButton");
        need(listener);
        if (!initialised) throw new UCFloatButtonCreateException("SDK not initialised");
        floatButtonListener = listener;
    }

    public void showFloatButton(Activity activity, double x, double y, boolean visible)
            throws UCCallbackListenerNullException {
        log("showFloatButton", x, y, visible);
        need(floatButtonListener);
        answer(floatButtonListener, 0, visible ? "shown" : "hidden");
    }

    public void destoryFloatButton(Activity activity) {
        log("destoryFloatButton");
        floatButtonListener = null;
    }

    public void notifyZone(String zoneName, String roleId, String roleName) {
        log("notifyZone", zoneName, roleId, roleName);
    }

    public void pay(Context context, PaymentInfo payment, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        log("pay", payment);
        need(listener);
        if (!initialised) {
            answer(listener, -10, null);
        } else if (!paid) {
            answer(listener, -500, null);
        } else {
            orders++;
            // The order in this stub only echoes the asked amount and numbers orders by a counter
            // ("order-1", "order-2" and so on); the real SDK takes the order from its billing
            // service.
            answer(listener, 0, new OrderInfo(payment.getAmount(), "order-" + orders));
        }
    }

    public void uPointCharge(Context context, int serverId, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        log("uPointCharge", serverId);
        need(listener);
        if (notInitialised(listener)) return;
        answer(listener, paid ? 0 : -500, paid ? "charged" : "unpaid");
    }

    public void enterUserCenter(Context context, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        log("enterUserCenter");
        need(listener);
        if (notInitialised(listener)) return;
        answer(listener, 0, "user center closed");
    }

    public void enterUI(Context context, String business, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        log("enterUI", business);
        need(listener);
        if (notInitialised(listener)) return;
        answer(listener, 0, business + " closed");
    }

    public void submitExtendData(String dataType, JSONObject data) {
        log("submitExtendData", dataType, data);
    }

    /** Ends the SDK session: it is not initialised again until the next initSDK. */
    public void exitSDK() {
        log("exitSDK");
        initialised = false;
        paid = false;
        sid = null;
        logoutListener = null;
        floatButtonListener = null;
    }

    private boolean notInitialised(UCCallbackListener<String> listener) {
        if (!initialised) answer(listener, -10, "SDK not initialised");
        return !initialised;
    }

    private static <T> void answer(UCCallbackListener<T> listener, int code, T data) {
        new Handler(Looper.getMainLooper()).post(() -> listener.callback(code, data));
    }

    private static void need(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
        if (listener == null) throw new UCCallbackListenerNullException("no listener");
    }

    private static void log(String call, Object... args) {
        Log.i(TAG, call + Arrays.asList(args));
    }
}
