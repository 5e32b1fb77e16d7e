/*
 * Holds one static wake lock that turns the screen on bright. A WakeLockReleaseTask on a new Timer
 * releases it after the system screen-off timeout. Both methods synchronise on the class, so
 * acquire and release cannot interleave.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import java.util.Timer;

public class WakeLockHelper {
	private static PowerManager.WakeLock sCpuWakeLock;

	static synchronized void releaseWakeLock() {
		Log.e("PushWakeLock", "Releasing cpu wake lock");

		if (sCpuWakeLock != null) {
			sCpuWakeLock.release();
			sCpuWakeLock = null;
		}
	}

	static synchronized void acquireWakeLock(Context context) {
		Log.e("PushWakeLock", "Acquiring cpu wake lock");

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

		// If a lock is already held and the screen is on, nothing changes. With the screen off,
		// the old lock is released and a new one is taken after a one-second pause.
		if (sCpuWakeLock != null) {
			Log.e("PushWakeLock", "sCpuWakeLock is not null");
			if (pm.isScreenOn()) {
				return;
			} else {
				releaseWakeLock();
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		sCpuWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
				"I'm your father");
		sCpuWakeLock.acquire();

		// Falls back to 15000 ms when the setting is absent.
		int screenOffTimeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);

		WakeLockReleaseTask changeSpinnerRoutine = new WakeLockReleaseTask();
		Timer myTimer = new Timer();
		myTimer.schedule(changeSpinnerRoutine, screenOffTimeout);
		Log.e("PushWakeLock", "new wakelock");
	}
}
