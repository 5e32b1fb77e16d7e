package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

/**
 * Button Click Listener when Confirm Delete Chatlist Button is clicked
 *
 */
class ConfirmDeleteChatListListener implements DialogInterface.OnClickListener {

	final DeleteChatListClickListener owner;
	
	ConfirmDeleteChatListListener(DeleteChatListClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Deletes every stored chat. Nothing here refreshes a list on screen.
		UCService.chatDb.deleteAll();
	}
}
