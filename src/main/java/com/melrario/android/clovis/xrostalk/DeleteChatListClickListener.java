/*
 * On a click, asks the data manager screen to confirm deleting all chats: OK runs
 * ConfirmDeleteChatListListener against the shared chat store, and Cancel only dismisses the
 * dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.view.View;

class DeleteChatListClickListener implements View.OnClickListener {
	
	final lo_datamanager owner;
	
	DeleteChatListClickListener(lo_datamanager manager){
		this.owner = manager;
	}
	
	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(owner)
    	.setMessage(owner.getResources().getString(R.string.delete_all_chatlist))
    	.setPositiveButton(owner.getResources().getString(R.string.tong_ok), new ConfirmDeleteChatListListener(this))
    	.setNegativeButton(owner.getResources().getString(R.string.tong_cancel), new DismissChatListDialogListener(this))
  		.show();					
	}
}
