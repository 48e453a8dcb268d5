/*
 * One shared listener, reached through getInstance, that passes each logout code and message
 * unchanged to JniCallback.nativeLogoutCallback, adding nothing of its own.
 */
package cn.uc.gamesdk.jni;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * Hands the SDK's logout notice to the game.
 */
public class LogoutListener implements UCCallbackListener<String> {
    private static final LogoutListener INSTANCE = new LogoutListener();

    public static LogoutListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void callback(int code, String msg) {
        JniCallback.nativeLogoutCallback(code, msg);
    }
}
