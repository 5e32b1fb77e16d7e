/*
 * Positive button of the delete-all-memos dialog: it clears the shared memo store, whatever button
 * index is passed.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class ConfirmDeleteMemoListListener implements DialogInterface.OnClickListener {

	final DeleteMemoListClickListener owner;
	
	ConfirmDeleteMemoListListener(DeleteMemoListClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		UCService.memoDb.clear();
	}
}
