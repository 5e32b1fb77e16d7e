/*
 * When the timer fires, releases the wake lock through WakeLockHelper, on the timer's thread
 * rather than the UI thread.
 */
package com.melrario.android.clovis.xrostalk;

import java.util.TimerTask;

/* package */class DialogRefreshTask extends TimerTask {
	final C2dm_Dialog owner;

	DialogRefreshTask(C2dm_Dialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		WakeLockHelper.releaseWakeLock();
	}
}
