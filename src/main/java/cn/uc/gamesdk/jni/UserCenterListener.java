/*
 * One shared listener, reached through getInstance, that passes each user-center code and message
 * unchanged to JniCallback.nativeUserCenterCallback and adds nothing of its own.
 */
package cn.uc.gamesdk.jni;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * Hands the user center's result to the game.
 */
public class UserCenterListener implements UCCallbackListener<String> {
    private static final UserCenterListener INSTANCE = new UserCenterListener();

    public static UserCenterListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void callback(int code, String msg) {
        JniCallback.nativeUserCenterCallback(code, msg);
    }
}
