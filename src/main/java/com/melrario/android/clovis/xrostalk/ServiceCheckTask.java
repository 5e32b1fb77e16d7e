/*
 * When run, cancels GCMIntentService's timers, but only while UCService.timerMain is set.
 */
package com.melrario.android.clovis.xrostalk;

import java.util.TimerTask;

class ServiceCheckTask extends TimerTask {
	
	final GCMIntentService service;
	
	ServiceCheckTask(GCMIntentService gs) {
		service = gs;
	}
	
	@Override
	public void run() {
		if (UCService.timerMain != null) {
			GCMIntentService.cancelTimers();
		}
	}
}
