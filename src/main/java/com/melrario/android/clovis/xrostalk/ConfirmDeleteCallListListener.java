/*
 * Positive button of the delete-all-calls dialog: it reaches through the click listener to the
 * owning screen and deletes the call log.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class ConfirmDeleteCallListListener implements DialogInterface.OnClickListener {

	final DeleteCallListClickListener owner;
	
	ConfirmDeleteCallListListener(DeleteCallListClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		owner.owner.deleteCallLog();
	}
}
