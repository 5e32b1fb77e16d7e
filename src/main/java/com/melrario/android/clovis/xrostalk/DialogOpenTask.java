/*
 * Timer task that, while C2dm_Dialog.timer_oneSexonds is still set, plays the alert, holds a wake
 * lock and registers the dialog's screen-off and start-application receivers.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import java.util.Timer;
import java.util.TimerTask;

class DialogOpenTask extends TimerTask {
	final C2dm_Dialog dialog;
	
	DialogOpenTask(C2dm_Dialog original) {
		dialog = original;
	}
	
	@Override
	public void run() {
		//timer has not yet been cancelled
		if (C2dm_Dialog.timer_oneSexonds != null) {
			UCService.playAlert(MyApplication.getAppContext());
			WakeLockHelper.acquireWakeLock(MyApplication.getAppContext());
	    	//determine screen timeout of device
			int screenTimeout = Settings.System.getInt(dialog.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
			//schedule task to release screen lock
			ScreenTimeoutTask task = new ScreenTimeoutTask(this);
			new Timer().schedule(task, screenTimeout);
			//register receiver to handle a locked screen
			IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			// Each run registers both receivers again on the same dialog.
			dialog.registerReceiver(dialog.screen_off, screenOffFilter);
			IntentFilter startAppFilter = new IntentFilter("com.melrario.android.clovis.action.START_APPLICATION");
			dialog.registerReceiver(dialog.start_receiver, startAppFilter);
		}
		return;
	} //run(): void
}
