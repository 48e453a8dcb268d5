/*
 * One shared login hook, reached through getInstance, that passes the sid and nickname it is given
 * to JniCallback and returns the game's answer unchanged as the account.
 */
package cn.uc.gamesdk.jni;

import cn.uc.gamesdk.GameUserLogin;

/**
 * Hands the sid and nickname of a game-account login to the game and returns the game's answer.
 */
public class GameUserLoginOperation implements GameUserLogin {
    private static final GameUserLoginOperation INSTANCE = new GameUserLoginOperation();

    public static GameUserLoginOperation getInstance() {
        return INSTANCE;
    }

    @Override
    public String login(String sid, String nickname) {
        return JniCallback.nativeGameUserLoginCallback(sid, nickname);
    }
}
