/*
 * One shared listener, reached through getInstance, that passes each login code and message
 * unchanged to JniCallback.nativeLoginResultCallback; a login before initSDK arrives as -10 in the
 * tests.
 */
package cn.uc.gamesdk.jni;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * Hands the SDK's login result to the game.
 */
public class LoginResultListener implements UCCallbackListener<String> {
    private static final LoginResultListener INSTANCE = new LoginResultListener();

    public static LoginResultListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void callback(int code, String msg) {
        JniCallback.nativeLoginResultCallback(code, msg);
    }
}
