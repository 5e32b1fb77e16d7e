/*
 * Handles a dialog button by stopping UCService, dismissing the dialog, moving the task to the
 * background, finishing the activity and ending the process with status 1.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.content.Intent;

class ExitAppConfirmListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	ExitAppConfirmListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public void onClick(DialogInterface theDialog, int which) {
		
		Intent service = new Intent(activity, UCService.class);
		activity.stopService(service);
		
		theDialog.dismiss();
		activity.moveTaskToBack(true);
		activity.finish();
		System.exit(1);
	}
}
