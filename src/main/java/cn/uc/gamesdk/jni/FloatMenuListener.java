/*
 * One shared listener, reached through getInstance, that passes each code and message unchanged to
 * JniCallback.nativeFloatMenuCallback; a shown float button arrives as floatMenu[0, shown] in the
 * tests.
 */
package cn.uc.gamesdk.jni;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * Hands the float button's notices to the game.
 */
public class FloatMenuListener implements UCCallbackListener<String> {
    private static final FloatMenuListener INSTANCE = new FloatMenuListener();

    public static FloatMenuListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void callback(int code, String msg) {
        JniCallback.nativeFloatMenuCallback(code, msg);
    }
}
