/*
 * On a click, asks the data manager screen to confirm deleting every call entry: OK hands off to
 * ConfirmDeleteCallListListener, which deletes the log, and Cancel only dismisses the dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.view.View;

class DeleteCallListClickListener implements View.OnClickListener {
	
	final lo_datamanager owner;
	
	DeleteCallListClickListener(lo_datamanager manager){
		this.owner = manager;
	}
	
	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(owner)
    	.setMessage(owner.getResources().getString(R.string.delete_all_calllist))
    	.setPositiveButton(owner.getResources().getString(R.string.tong_ok), new ConfirmDeleteCallListListener(this))
    	.setNegativeButton(owner.getResources().getString(R.string.tong_cancel), new DismissCallListDialogListener(this))
  		.show();
	}
}
