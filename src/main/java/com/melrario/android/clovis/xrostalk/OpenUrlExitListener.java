package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app URL from prefs in a viewer, then exits. startActivity hands the intent over
 * before System.exit ends the process.
 */
class OpenUrlExitListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	OpenUrlExitListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public void onClick(DialogInterface theDialog, int which) {
	    Intent mapIntent = new Intent(Intent.ACTION_VIEW);
        mapIntent.setData(Uri.parse(activity.prefs.getAppUrl()));
        activity.startActivity(mapIntent);
        activity.moveTaskToBack(true);
        activity.finish();
        System.exit(1);
	}
}
