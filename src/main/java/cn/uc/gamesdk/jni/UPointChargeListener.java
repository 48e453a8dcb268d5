/*
 * One shared listener, reached through getInstance, that passes each U point charge code and
 * message unchanged to JniCallback.nativeUPoingChargeCallback; unpaid arrives as -500 in the
 * tests.
 */
package cn.uc.gamesdk.jni;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * Hands the result of a U point charge to the game.
 */
public class UPointChargeListener implements UCCallbackListener<String> {
    private static final UPointChargeListener INSTANCE = new UPointChargeListener();

    public static UPointChargeListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void callback(int code, String msg) {
        JniCallback.nativeUPoingChargeCallback(code, msg);
    }
}
