/*
 * Starts CompletedService, with action CompletedService.SERVER, when a broadcast with the action
 * checked below arrives; other actions are ignored.
 */
package com.mellano.Swordsman.uc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CompletedReceiver extends BroadcastReceiver {  
    @Override  
    public void onReceive(Context context, Intent intent) {  
        if("com.mellano.swordsmanUC.BOOT_RECEIVER".equals(intent.getAction())){
	        Intent newIntent = new Intent(CompletedService.SERVER).setClass(context, CompletedService.class);  
	        context.startService(newIntent);  
        }
    }  
}
