/*
 * Negative button of the delete-all-memos dialog: it only dismisses the dialog, so the memos stay
 * as they were.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class DismissMemoListDialogListener implements DialogInterface.OnClickListener {

	final DeleteMemoListClickListener owner;
	
	DismissMemoListDialogListener(DeleteMemoListClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
