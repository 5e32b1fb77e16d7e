/*
 * Timer task that only releases the wake lock held through WakeLockHelper when it fires.
 */
package com.melrario.android.clovis.xrostalk;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
	final LockC2dmDialog owner;
	
	HeartbeatTask(LockC2dmDialog original) {
		owner = original;
	}
	
	@Override
	public void run() {
		WakeLockHelper.releaseWakeLock();
		return;
	}
}
