/*
 * One-shot receiver: the first screen-off event releases the shared wake lock and then unregisters
 * this instance from the activity that registered it.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the push alert for ACTION_SCREEN_OFF: once the screen goes off the wake lock is
 * released and the receiver removes itself; the next reminder (DialogOpenTask) registers it again.
 */
class ScreenOffReceiver extends BroadcastReceiver {
	final C2dm_Dialog owner;

	ScreenOffReceiver(C2dm_Dialog owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		WakeLockHelper.releaseWakeLock();
		// Unregistering needs the same context that registered the receiver; a second unregister
		// of the same instance would throw IllegalArgumentException.
		owner.unregisterReceiver(this);
	}
}
