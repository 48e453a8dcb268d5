// Stand-in for the UC game SDK: extra game parameters (none are set by the game).
package cn.uc.gamesdk.info;

public class ExInfo {
}
