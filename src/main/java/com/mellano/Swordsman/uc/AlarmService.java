/*
 * Shows one status-bar notification each time it is started with extras. It uses the message extra
 * as the text, adds a line inviting the user into the game, plays the default sound, and clears
 * the notification when it is tapped. Tapping launches Wulin the way the launcher would. onBind
 * returns null, so the service can only be started, not bound.
 */
package com.mellano.Swordsman.uc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class AlarmService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
        int icon = R.drawable.iconuc;
        CharSequence tickerText = "《幻想武侠》";
        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, tickerText, when);
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Context context = getApplicationContext();
        CharSequence contentTitle = tickerText;
        // When there is no intent or no extras, the notification built above is dropped and
        // nothing is shown.
        if(intent==null)return;
        
		Bundle bundle = intent.getExtras();
		if(bundle==null)return;
		
        // A missing message extra is concatenated as the text null.
        CharSequence contentText = bundle.getString("message")+"\n点击进入游戏！";
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setClass(this, Wulin.class);

        PendingIntent contentIntent = PendingIntent.getActivity(
                this
                , 0
                , notificationIntent 
                , PendingIntent.FLAG_CANCEL_CURRENT); 
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the one still showing.
        mNotificationManager.notify(0, notification);
	}

}
