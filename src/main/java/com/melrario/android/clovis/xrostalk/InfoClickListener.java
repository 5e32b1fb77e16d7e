/*
 * Runs the InfoDialog's chosen action on OK. Action 0 reopens the certification dialog, and action
 * 1 sends the task back, finishes the activity and exits the process. Any other value goes
 * straight to hiding errorAlertDialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class InfoClickListener implements View.OnClickListener {
	
	final InfoDialog dialog;
	
	InfoClickListener(InfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch(dialog.action) {
			case 0:	
				dialog.activity.showCertificationDialog( dialog.activity.getResources().getString( R.string.tong_msg22), 0);
				break;
			case 1:
				dialog.activity.moveTaskToBack(true);
				dialog.activity.finish();
				System.exit(1);
				break;
		}
		dialog.activity.errorAlertDialog.hide();
	}

}
