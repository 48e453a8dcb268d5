// Stand-in for the UC game SDK.
package cn.uc.gamesdk;

public enum UCLoginFaceType { USE_WIDGET, USE_STANDARD }
