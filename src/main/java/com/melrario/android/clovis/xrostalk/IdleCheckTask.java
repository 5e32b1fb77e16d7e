package com.melrario.android.clovis.xrostalk;

import java.util.Calendar;
import java.util.TimerTask;

/**
 * Periodic idle check. It does nothing when idle checking is disabled in prefs or suspended in
 * UCService.
 */
class IdleCheckTask extends TimerTask {
	
	final MainActivity activity;
	
	IdleCheckTask(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(!activity.prefs.isIdleCheckEnabled() || UCService.idleCheckSuspended == true) {
			return;
		}
		// Requires idleSince to be set and at least 7*60*1000 = 420000 ms (7 minutes) to have
		// passed since it.
		if(UCService.isIdle() == false && UCService.idleSince != 0 && System.currentTimeMillis() - UCService.idleSince >= 7*60*1000 ) {
			if(activity.prefs.isScheduleEnabled() == true) {
				Calendar c = Calendar.getInstance();
				int nowHour = c.get(Calendar.HOUR_OF_DAY);
				int nowMin = c.get(Calendar.MINUTE);
				
				// Inside the window means the hour is strictly between the start and end hours. If
				// start and end share an hour, the minute must fall between the two minutes.
				if( (nowHour > activity.prefs.getScheduleStartHour() && nowHour < activity.prefs.getScheduleEndHour() )
						||
					(activity.prefs.getScheduleStartHour() == activity.prefs.getScheduleEndHour() && nowHour == activity.prefs.getScheduleStartHour() && nowMin >= activity.prefs.getScheduleStartMinute() && nowMin <= activity.prefs.getScheduleEndMinute() )) {
					//do nothing
				}
				else if(nowHour == activity.prefs.getScheduleStartHour()) {
					if(nowMin < activity.prefs.getScheduleStartMinute()) {
						//do nothing
					}
				}
				else if(nowHour == activity.prefs.getScheduleEndHour()) {
					if(nowMin > activity.prefs.getScheduleEndMinute()) {
						//do nothing
					}
				}
			}
		}
	}
}
