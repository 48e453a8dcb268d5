/*
 * Re-arms scheduled message alarms from values saved in shared preferences. It reads the number of
 * entries, a begin and an end minute of the day, and the time the values were saved. For each
 * entry it subtracts the time that has passed since saving from the entry's delay. It then sets a
 * wall-clock alarm that broadcasts Wulin.MT_ACTION with the entry's text, which is the action
 * AlarmReceiver checks for.
 */
package com.mellano.Swordsman.uc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.Calendar;
import java.util.Date;

public class CompletedService extends Service {
	public static final String SERVER = "com.mellano.swordsmanUC.BOOT_SERVICE";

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
		SharedPreferences setting = getSharedPreferences(Wulin.rmsname, MODE_PRIVATE);
		int count=setting.getInt("count", 0);
		if(count<=0)return;

		int BeginTime=setting.getInt("BeingTime", 0);
		int EndTime=setting.getInt("EndTime", 0);
		if(BeginTime<0 || EndTime<0)return;
		
		long thisCurrentTimeMillis=System.currentTimeMillis();
		
        long theCurrentTimeMillis=setting.getLong("CurrentTimeMillis", 0);
        // Stops when no save time is stored or the clock is not past it.
        if(theCurrentTimeMillis<=0 || thisCurrentTimeMillis<=theCurrentTimeMillis)return;
        
        AlarmManager am=(AlarmManager)getSystemService(Service.ALARM_SERVICE);

		Calendar c = Calendar.getInstance(); 
		c.setTime(new Date()); 
		int thishour=c.get(Calendar.HOUR_OF_DAY);
		int thisminute=c.get(Calendar.MINUTE);
		int BeginSecond=BeginTime*60;
		int EndSecond=EndTime*60;
		// Seconds since midnight, at minute precision. For example, 14:30 gives 52200. BeginTime
		// and EndTime are minutes of the day, turned into seconds to compare.
		int thisSecond=thishour*60*60+thisminute*60;
        for (int i=0;i<count;i++){
    		long DelaySecond=setting.getInt("DelaySecond"+i, 0);
    		String SendCont=setting.getString("SendCont"+i, "");
            if(DelaySecond<=0)continue;
            // When the current time is outside the begin–end window, the delay grows by one day,
            // 86400 s.
            if(thisSecond<BeginSecond || thisSecond>EndSecond)DelaySecond+=86400;
            if(DelaySecond<=(thisCurrentTimeMillis-theCurrentTimeMillis)/1000)continue;
            // For example, a delay of 3600 s saved 1200 s ago, inside the window, fires in 2400 s;
            // outside the window it fires in 90000 − 1200 = 88800 s.
            DelaySecond-=(thisCurrentTimeMillis-theCurrentTimeMillis)/1000;
            
            Intent alarmIntent = new Intent(Wulin.MT_ACTION);  
            alarmIntent.putExtra("message", SendCont);  
            // Request code i gives each entry its own PendingIntent; FLAG_UPDATE_CURRENT refreshes
            // the message of an existing alarm with the same index.
            PendingIntent pi = PendingIntent.getBroadcast(this, i, alarmIntent,  
                    PendingIntent.FLAG_UPDATE_CURRENT); 
            
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +  DelaySecond*1000 , pi);
        }

	}
}
