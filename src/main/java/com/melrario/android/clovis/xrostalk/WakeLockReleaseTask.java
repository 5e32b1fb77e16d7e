/*
 * Timer task that releases the shared wake lock when it fires.
 */
package com.melrario.android.clovis.xrostalk;

import java.util.TimerTask;

class WakeLockReleaseTask extends TimerTask {

	@Override
	public void run() {
		WakeLockHelper.releaseWakeLock();
	}
	
}
