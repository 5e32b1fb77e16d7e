/*
 * Negative button of the delete-all-calls dialog: it only dismisses the dialog, so the call log
 * stays as it was.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class DismissCallListDialogListener implements DialogInterface.OnClickListener {

	final DeleteCallListClickListener owner;
	
	DismissCallListDialogListener(DeleteCallListClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
