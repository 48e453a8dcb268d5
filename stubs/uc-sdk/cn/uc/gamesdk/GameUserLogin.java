// Stand-in for the UC game SDK: the game's own account login, which the SDK hands the new sid
// and a nickname and which answers with the game's account.
package cn.uc.gamesdk;

public interface GameUserLogin {
    String login(String sid, String nickname);
}
