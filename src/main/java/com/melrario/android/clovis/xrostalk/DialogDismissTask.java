/*
 * Timer task that, when it fires, calls C2dm_Dialog.cancelTimers unless C2dm_Dialog.timer_f is
 * already null.
 */
package com.melrario.android.clovis.xrostalk;

import java.util.TimerTask;

class DialogDismissTask extends TimerTask {
	final C2dm_Dialog dialog;
	
	DialogDismissTask(C2dm_Dialog original) {
		dialog = original;
	}
	
	@Override
	public void run() {
		//timer has not yet been cancelled
		if (C2dm_Dialog.timer_f != null)
		{
			C2dm_Dialog.cancelTimers();
		}
		return;
	}
}
