/*
 * One receiver type serves two owners. Exactly one of alert and phonebook is non-null, depending
 * on which constructor ran, and onReceive branches on that.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives START_APPLICATION, sent when MainActivity has entered the app. The push alert stops its
 * reminders and closes; the dialer refreshes its FMC status.
 */
class StartAppReceiver extends BroadcastReceiver {
	final C2dm_Dialog alert;
	final lo_phonebook phonebook;

	StartAppReceiver(C2dm_Dialog alert) {
		this.alert = alert;
		this.phonebook = null;
	}

	StartAppReceiver(lo_phonebook phonebook) {
		this.alert = null;
		this.phonebook = phonebook;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (alert != null) {
			// Unregistering first means later START_APPLICATION broadcasts no longer reach this
			// alert; the timers are then stopped and the dialog closed.
			alert.unregisterReceiver(this);
			C2dm_Dialog.cancelTimers();
			alert.dismissDialog();
		} else {
			// The phonebook instance stays registered, so every broadcast refreshes it again.
			phonebook.refreshFmcStatus();
		}
	}
}
