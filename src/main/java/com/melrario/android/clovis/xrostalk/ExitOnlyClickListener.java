/*
 * Ends the app from a dialog click without stopping UCService. The task moves to the background,
 * the activity finishes and the process exits.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class ExitOnlyClickListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	ExitOnlyClickListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public void onClick(DialogInterface theDialog, int which) {
		activity.moveTaskToBack(true);
 		activity.finish();
 		System.exit(1);
	}
}
