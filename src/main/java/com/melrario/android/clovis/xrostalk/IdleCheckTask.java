/*
 * Timer task that returns at once when auto app drop is off or idle checking is suspended.
 * Otherwise it requires isIdle false, a non-zero idleSince and at least 7*60*1000 = 420000 ms
 * elapsed before it compares the current time with the exception window.
 */
package com.melrario.android.clovis.xrostalk;

import java.util.Calendar;
import java.util.TimerTask;

class IdleCheckTask extends TimerTask {
	
	final MainActivity activity;
	
	IdleCheckTask(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(!activity.prefs.isAutoAppDrop() || UCService.idleCheckSuspended == true) {
			return;
		}
		if(UCService.isIdle() == false && UCService.idleSince != 0 && System.currentTimeMillis() - UCService.idleSince >= 7*60*1000 ) {
			if(activity.prefs.isUseAutoAppDropException() == true) {
				Calendar c = Calendar.getInstance();
				int nowHour = c.get(Calendar.HOUR_OF_DAY);
				int nowMin = c.get(Calendar.MINUTE);
				
				// The current time counts as inside the window when its hour lies strictly between
				// start and finish, or when start and finish share an hour and the current minute
				// falls within their minutes. For example, 9:00 to 18:00 at 12:30 matches the
				// first test.
				if( (nowHour > activity.prefs.getAutoAppDropStartHour() && nowHour < activity.prefs.getAutoAppDropFinishHour() )
						||
					(activity.prefs.getAutoAppDropStartHour() == activity.prefs.getAutoAppDropFinishHour() && nowHour == activity.prefs.getAutoAppDropStartHour() && nowMin >= activity.prefs.getAutoAppDropStartMin() && nowMin <= activity.prefs.getAutoAppDropFinishMin() )) {
					//do nothing
				}
				else if(nowHour == activity.prefs.getAutoAppDropStartHour()) {
					if(nowMin < activity.prefs.getAutoAppDropStartMin()) {
						//do nothing
					}
				}
				else if(nowHour == activity.prefs.getAutoAppDropFinishHour()) {
					if(nowMin > activity.prefs.getAutoAppDropFinishMin()) {
						//do nothing
					}
				}
			}
		}
	}
}
