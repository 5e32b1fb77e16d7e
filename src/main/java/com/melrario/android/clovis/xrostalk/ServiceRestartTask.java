/*
 * Each run plays the alert through UCService.playAlert with the application context, but only
 * while UCService.timerRepeat is set.
 */
package com.melrario.android.clovis.xrostalk;

import java.util.TimerTask;

class ServiceRestartTask extends TimerTask {
	
	final GCMIntentService service;
	
	ServiceRestartTask(GCMIntentService gs) {
		service = gs;
	}
	
	@Override
	public void run() {
		if (UCService.timerRepeat != null) {
			UCService.playAlert(MyApplication.getAppContext());
		}
	}
	
}
