/*
 * The dialog's negative button goes to initMainScreen, the same as cancelling the dialog in
 * MainDialogCancelListener.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class MainDialogNegativeListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	MainDialogNegativeListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public void onClick(DialogInterface theDialog, int which) {
		activity.initMainScreen();
	}

}
