/*
 * Cancel button of the delete-all dialog; it only dismisses the dialog and leaves the call log
 * unchanged.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	final DeleteAllClickListener owner;
	DeleteCancelListener (DeleteAllClickListener ps)
	{
		owner = ps;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss ();
	}
}
