package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

/**
 * Button Click Listener when Dismiss Chatlist Button is clicked
 *
 */
class DismissChatListDialogListener implements DialogInterface.OnClickListener {

	final DeleteChatListClickListener owner;
	
	DismissChatListDialogListener(DeleteChatListClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Closes the dialog only, and no chat is deleted.
		dialog.dismiss();
	}
}
