/*
 * One shared listener, reached through getInstance, that passes each init code and message
 * unchanged to JniCallback.nativeInitResultCallback; success arrives as code 0 in the tests.
 */
package cn.uc.gamesdk.jni;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * Hands the SDK's init result to the game.
 */
public class InitResultListener implements UCCallbackListener<String> {
    private static final InitResultListener INSTANCE = new InitResultListener();

    public static InitResultListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void callback(int code, String msg) {
        JniCallback.nativeInitResultCallback(code, msg);
    }
}
