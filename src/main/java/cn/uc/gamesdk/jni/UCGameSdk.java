/*
 * Static bridge that turns plain ints, booleans and strings from native callers into
 * UCGameSDK.defaultSDK() calls. setCurrentActivity stores the Activity in a shared static field.
 * initSDK, login, the float button methods, pay, uPointCharge, enterUserCenter and enterUI all
 * read that field, so setCurrentActivity must be called before them. Int codes are mapped onto the
 * SDK enums, and any value not tested falls to a default. The outcomes of init, login, pay,
 * charging and the UI screens come back later through the singleton listeners passed in, not as
 * return values. Login, the float button and U point charge are posted to the UI thread; the rest
 * run on the caller's thread.
 */
package cn.uc.gamesdk.jni;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.ExInfo;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

public class UCGameSdk {
    private static final String TAG = "JNI_UCGameSdk";
    /**
     * Null until setCurrentActivity runs; the posted Runnables read this field when they execute,
     * not when they are posted.
     */
    private static Activity _gameActivity=null;

    public final static int ORIENTATION_PORTRAIT = 0;
    public final static int ORIENTATION_LANDSCAPE = 1;

    public final static int LOGINFACETYPE_USE_WIDGET = 0;
    public final static int LOGINFACETYPE_USE_STANDARD = 1;

    /**
     * Only 0 and 1 are tested in the mappings below, so 2 and every other value end up as DEBUG.
     */
    public final static int LOGLEVEL_ERROR = 0;
    public final static int LOGLEVEL_WARN = 1;
    public final static int LOGLEVEL_DEBUG = 2;

    /**
     * Replaces the stored Activity; Runnables already posted but not yet run will use the new
     * value.
     */
    public static void setCurrentActivity(Activity game) {
    	Log.d(TAG, "setCurrentActivity calling...");
    	_gameActivity = game;
    }
    
    public static void setLogLevel(int loglevel) {
    	Log.d(TAG, "setLogLevel calling...");
    	// DEBUG is the fallback: 0 gives ERROR, 1 gives WARN, and 2 or any other value, such as 7,
    	// stays DEBUG.
    	UCLogLevel ucloglevel = UCLogLevel.DEBUG;
        if (loglevel == LOGLEVEL_ERROR) {
            ucloglevel = UCLogLevel.ERROR;
        } else if (loglevel == LOGLEVEL_WARN) {
            ucloglevel = UCLogLevel.WARN;
        }
        UCGameSDK.defaultSDK().setLogLevel(ucloglevel);
    }

    public static void setOrientation(int orientation) {
    	Log.d(TAG, "setOrientation calling...");
        // Only 1 selects LANDSCAPE; 0 and any other value keep PORTRAIT.
        UCOrientation ucorientation = UCOrientation.PORTRAIT;
        if (orientation == ORIENTATION_LANDSCAPE) {
            ucorientation = UCOrientation.LANDSCAPE;
        }
        UCGameSDK.defaultSDK().setOrientation(ucorientation);        
    }

    public static void setLoginUISwitch(int loginFaceType) {
    	Log.d(TAG, "setLoginUISwitch calling...");
        // Only 1 selects USE_STANDARD; any other value keeps USE_WIDGET.
        UCLoginFaceType ucloginFaceType = UCLoginFaceType.USE_WIDGET;
        if ( loginFaceType == LOGINFACETYPE_USE_STANDARD) {
            ucloginFaceType = UCLoginFaceType.USE_STANDARD;
        }

        UCGameSDK.defaultSDK().setLoginUISwitch(ucloginFaceType);        
    }

    /**
     * Builds the game parameters from the arguments, registers the logout listener, then starts
     * the SDK with the init listener, whose callback carries the outcome. Any exception is logged
     * and swallowed, so the caller gets no failure signal.
     */
    public static 
    void initSDK(
    		boolean debugMode,
    		int logLevel,
    		int cpId,
    		int gameId,
    		int serverId,
    		String serverName,
    		boolean enablePayHistory,
    		boolean enableLogout
    		) {
    	Log.d(TAG, "initSDK calling...");
        try {
	        Log.d(TAG,
	        		"initSDK parameters: debugMode=" + debugMode 
	        		+ ", loglevel=" + logLevel
	        		+ ", gameId=" + gameId
	        		+ ", cpId=" + cpId
	        		+ ", serverId=" + serverId
	        		+ ", serverName=" + serverName
	        		+ ", enablePayHistory=" + enablePayHistory
	        		+ ", enableLogout=" + enableLogout
	        		);
	        GameParamInfo gp = new GameParamInfo();
	        gp.setFeatureSwitch(new FeatureSwitch(enablePayHistory, enableLogout));
	        gp.setGameId(gameId);
	        gp.setCpId(cpId);
	        gp.setServerId(serverId);
	        gp.setServerName(serverName);
	        Log.d(TAG, "after gp values set");
	        // No ExInfo fields are set here before it is attached.
	        ExInfo ex = new ExInfo();
	        gp.setExInfo(ex);
	        Log.d(TAG, "after ex set into gp");
	
	        // Same mapping as setLogLevel: 0 gives ERROR, 1 gives WARN, anything else DEBUG; this
	        // value goes to initSDK, not to setLogLevel.
	        UCLogLevel ucloglevel = UCLogLevel.DEBUG;
	        if (logLevel == LOGLEVEL_ERROR) {
	            ucloglevel = UCLogLevel.ERROR;
	        } else if (logLevel == LOGLEVEL_WARN) {
	            ucloglevel = UCLogLevel.WARN;
	        }
	        
	        Log.d(TAG, "setLogoutNotifyListener...");
	        UCGameSDK.defaultSDK().setLogoutNotifyListener(LogoutListener.getInstance());
	        
	        Log.d(TAG, "will init SDK...");
			// Runs on the caller's thread and passes the application context rather than the
			// Activity.
			UCGameSDK.defaultSDK().initSDK(
					_gameActivity.getApplicationContext(),
					ucloglevel,
					debugMode,
					gp,
					InitResultListener.getInstance()
			);
	        Log.d(TAG, "after init SDK invoked");
        } catch (Exception e) {
        	e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }
    
    /**
     * Posts the login to the UI thread and returns at once; the result arrives later on
     * LoginResultListener. The parameters are final so the anonymous Runnable can read them.
     */
    public static void login(final boolean enableGameAccount, final String gameAccountTitle) {
    	Log.d(TAG, "login calling...");
    	// put to UI thread
    	_gameActivity.runOnUiThread(
    			new Runnable(){
    				public void run() {
    			        try {
    			        	// With the game-account option, GameUserLoginOperation and the title
    			        	// are passed as well; otherwise only the result listener is.
    			        	if (enableGameAccount) {
    				            UCGameSDK.defaultSDK().login(_gameActivity,
    				                    LoginResultListener.getInstance(),
    				                    GameUserLoginOperation.getInstance(), gameAccountTitle);
    			        	} else {
    				            UCGameSDK.defaultSDK().login(_gameActivity,
    				                    LoginResultListener.getInstance());
    			        	}
    			        } catch (Exception e) {
    			        	e.printStackTrace();
    			            Log.e(TAG, e.getMessage(), e);
    			        }
    				}
    			}
    		);
    }
    
    /**
     * No try block here, so any exception from the SDK reaches the caller.
     */
    public static String getSid() {
    	Log.d(TAG, "getSid calling...");
    	return UCGameSDK.defaultSDK().getSid();
    }
    
    public static void logout() {
    	Log.d(TAG, "logout calling...");
        try {
			UCGameSDK.defaultSDK().logout();
        } catch (Exception e) {
        	e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }
    
	/**
	 * Runs on the UI thread; only the two SDK exceptions are caught, and both are only logged.
	 */
	public static void createFloatButton () {
		Log.d(TAG, "createFloatButton calling...");
		_gameActivity.runOnUiThread(
    			new Runnable(){
    				public void run() {
    			        try {
    			        	UCGameSDK.defaultSDK().createFloatButton(_gameActivity, FloatMenuListener.getInstance());
    			        } catch (UCCallbackListenerNullException ex) {
    			            Log.e(TAG, ex.getMessage(), ex);
    			        } catch (UCFloatButtonCreateException ex) {
    			            Log.e(TAG, ex.getMessage(), ex);
    			        }
    				}
    			}
    		);
	}

	/**
	 * x, y and visible are forwarded unchanged; only UCCallbackListenerNullException is caught.
	 */
	public static void showFloatButton (final float x, final float y, final boolean visible) {
		Log.d(TAG, "showFloatButton calling...");
		_gameActivity.runOnUiThread(
    			new Runnable(){
    				public void run() {
    			        try {
    			        	UCGameSDK.defaultSDK().showFloatButton(_gameActivity, x, y, visible);
    			        } catch (UCCallbackListenerNullException ex) {
    			        	ex.printStackTrace();
    			            Log.e(TAG, ex.getMessage(), ex);
    			        }
    				}
    			}
    		);
	}

	public static void destroyFloatButton () {
		Log.d(TAG, "destroyFloatButton calling...");
		
		try {
			// The try covers only posting the Runnable; the SDK call inside run() happens later on
			// the UI thread, outside this block.
			_gameActivity.runOnUiThread(
	    			new Runnable(){
	    				public void run() {
	    					UCGameSDK.defaultSDK().destoryFloatButton(_gameActivity);
	    				}
	    			}
	    		);
        } catch (Exception e) {
        	e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }

	}
	
	public static void notifyZone(String zoneName, String roleId, String roleName) {
		Log.d(TAG, "notifyZone calling...");
		try {
	        UCGameSDK.defaultSDK().notifyZone(zoneName, roleId, roleName);
        } catch (Exception e) {
        	e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
	}

	/**
	 * Copies the arguments into a PaymentInfo and starts payment on the caller's thread; the
	 * outcome arrives on PayListener. The inner catch handles a failing pay call, the outer one a
	 * failure while filling in PaymentInfo.
	 */
	public static void pay (
			boolean isContinuousPay,
			float amount,
			int serverId,
			String roleId,
			String roleName,
			String grade,
			String customData
			) {
		Log.d(TAG, "pay calling...");
		try {
			PaymentInfo pi = new PaymentInfo();
			pi.setAllowContinuousPay(isContinuousPay);
			pi.setAmount(amount);
			pi.setServerId(serverId);
			pi.setRoleId(roleId);
			pi.setRoleName(roleName);
			pi.setGrade(grade);
			pi.setCustomInfo(customData);
	
			try {
				UCGameSDK.defaultSDK().pay(
						_gameActivity.getApplicationContext(),
						pi,
						PayListener.getInstance()
						);
	
			} catch (Exception ex) {
	        	ex.printStackTrace();
	            Log.e(TAG, ex.getMessage(), ex);
			}
        } catch (Exception e) {
        	e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
	}

	/**
	 * Posted to the UI thread; the result is reported to UPointChargeListener.
	 */
	public static void uPointCharge() {
		Log.d(TAG, "uPointCharge calling...");
    	// put to UI thread
    	_gameActivity.runOnUiThread(
    			new Runnable(){
    				public void run() {
    			        try {
    			        	UCGameSDK.defaultSDK().uPointCharge(_gameActivity, 0, UPointChargeListener.getInstance());
    			        } catch (UCCallbackListenerNullException ex) {
    			        	ex.printStackTrace();
    			            Log.e(TAG, ex.getMessage(), ex);
    			        }
    				}
    			}
    		);
	}

	/**
	 * Runs on the caller's thread with the application context; the result goes to
	 * UserCenterListener.
	 */
	public static void enterUserCenter() {
		Log.d(TAG, "enterUserCenter calling...");
		try {
			UCGameSDK.defaultSDK().enterUserCenter(_gameActivity.getApplicationContext(), UserCenterListener.getInstance());
        } catch (Exception e) {
        	e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
	}

	/**
	 * business is passed through unchanged; the result goes to EnterUIListener.
	 */
	public static void enterUI(String business) {
		Log.d(TAG, "enterUserCenter calling...");
		try {
			UCGameSDK.defaultSDK().enterUI(_gameActivity.getApplicationContext(),business,EnterUIListener.getInstance());
        } catch (Exception e) {
        	e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
	}

	/**
	 * dataStr must be the text of a JSON object, e.g. {"a":1}; text that does not parse throws
	 * JSONException, which is logged, and nothing is submitted.
	 */
	public static void submitExtendData(String dataType, String dataStr) {
		Log.d(TAG, "submitExtendData calling...");
        try {
            JSONObject data = new JSONObject(dataStr);
            UCGameSDK.defaultSDK().submitExtendData(dataType, data);
        } catch (Exception e) {
        	e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
	}
	
	/**
	 * Failures are logged, and the method returns normally either way.
	 */
	public static void exitSDK() {
		Log.d(TAG, "exitSDK calling...");
		try {
			UCGameSDK.defaultSDK().exitSDK();
        } catch (Exception e) {
        	e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
	}
}
