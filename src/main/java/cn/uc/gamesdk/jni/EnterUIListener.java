/*
 * One shared listener, reached through getInstance, that passes each code and message it gets
 * unchanged to JniCallback.nativeEnterUICallback and adds nothing of its own.
 */
package cn.uc.gamesdk.jni;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * Hands the result of an SDK page opened by enterUI to the game.
 */
public class EnterUIListener implements UCCallbackListener<String> {
    private static final EnterUIListener INSTANCE = new EnterUIListener();

    public static EnterUIListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void callback(int code, String msg) {
        JniCallback.nativeEnterUICallback(code, msg);
    }
}
