/*
 * The dialog's positive button opens the plugin market page through the activity; this listener
 * does not dismiss the dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class MainDialogPositiveListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	MainDialogPositiveListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public void onClick(DialogInterface theDialog, int which) {
		activity.openPluginMarketPage();
	}
}
