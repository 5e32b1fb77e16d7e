/*
 * Timer task scheduled by DialogOpenTask that releases the wake lock once the screen timeout
 * elapses.
 */
package com.melrario.android.clovis.xrostalk;

import java.util.TimerTask;

class ScreenTimeoutTask extends TimerTask {
	final DialogOpenTask owner;
	
	ScreenTimeoutTask(DialogOpenTask original) {
		owner = original;
	}
	
	@Override
	public void run() {
		WakeLockHelper.releaseWakeLock();
		return;
	} //run(): void
}
