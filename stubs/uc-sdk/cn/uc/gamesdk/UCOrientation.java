// Stand-in for the UC game SDK.
package cn.uc.gamesdk;

public enum UCOrientation { PORTRAIT, LANDSCAPE }
