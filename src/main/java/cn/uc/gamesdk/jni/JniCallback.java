package cn.uc.gamesdk.jni;

/**
 * callback for JNI
 */
public class JniCallback {

    /**
     * init結果のcallback<br>
     * 
     * @param code コード
     * @param msg メッセージ
     */
    public native static void nativeInitResultCallback(int code, String msg);

    /**
     * login結果のcallback<br>
     * 
     * @param code コード
     * @param msg メッセージ
     */
    public native static void nativeLoginResultCallback(int code, String msg);

    /**
     * ゲームアカウントloginのcallback<br>
     * 
     * @param sid sid
     * @param nickname ユザー名
     */
    public native static String nativeGameUserLoginCallback(String sid, String nickname);

    /**
     * logoutのcallback<br>
     * 
     * @param code コード
     * @param msg メッセージ
     */
    public native static void nativeLogoutCallback(int code, String msg);
    
    /**
     * floatMenuのcallback<br>
     * 
     * @param code コード
     * @param msg メッセージ
     */
    public native static void nativeFloatMenuCallback(int code, String msg);
    
    /**
     * payのcallback<br>
     * @param code コード
     * @param msg メッセージ
     * @param money 額
     * @param cpOrderID cpOrderID
     * @param orderID UCorderID
     */
    public static native void nativePayCallback(int code, String msg, float money, int cpOrderID, String orderID);
    
    /**
     * U点充値の結果のcallback<br>
     * @param code コード
     * @param msg メッセージ
     */ 
    public native static void nativeUPoingChargeCallback(int code, String msg);
    
    /**
     * userCenterのcallback<br>
     * @param code コード
     * @param msg メッセージ
     */
    public static native void nativeUserCenterCallback(int code, String msg);
    
    /**
     * enterUIのcallback<br>
     * @param code コード
     * @param msg メッセージ
     */
    public static native void nativeEnterUICallback(int code,String msg);
}
