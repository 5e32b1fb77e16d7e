/*
 * OK button of the delete-all dialog; it reaches the call-log screen through its owning click
 * listener and calls reloadCallLog.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteAllClickListener owner;
	DeleteConfirmListener (DeleteAllClickListener ps)
	{
		owner = ps;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.callLog.reloadCallLog ();
	}
}
