/*
 * Relays an alarm broadcast to AlarmService. For an intent with action Wulin.MT_ACTION it copies
 * the extras into a new Wulin.MT_SERVER intent and starts the service; with no extras nothing is
 * started.
 */
package com.mellano.Swordsman.uc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmReceiver extends BroadcastReceiver {  
      
	@Override  
	public void onReceive(Context context, Intent intent) {  
	    if(Wulin.MT_ACTION.equals(intent.getAction())){
	        Bundle bundle = intent.getExtras();  
	        Intent newIntent = new Intent(Wulin.MT_SERVER).setClass(context, AlarmService.class);  
	        if (bundle != null) {  
	            newIntent.putExtras(bundle);  
	            context.startService(newIntent);  
	        }  
	    }
    }

}
