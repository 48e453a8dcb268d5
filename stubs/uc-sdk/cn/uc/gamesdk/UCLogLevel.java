// Stand-in for the UC game SDK.
package cn.uc.gamesdk;

public enum UCLogLevel { ERROR, WARN, DEBUG }
