/*
 * Cancelling the dialog runs the activity's main screen setup, the same result as the dialog's
 * negative button.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class MainDialogCancelListener implements DialogInterface.OnCancelListener {

	final MainActivity activity;
	
	MainDialogCancelListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public void onCancel(DialogInterface theDialog) {
		activity.initMainScreen();
	}
}
