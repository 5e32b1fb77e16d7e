/*
 * Option popup for one chat room: one button reopens the chat and the other marks the room read.
 * Each uses the values stored by setValues and then hides the owner's optionsDialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class MessagePopupDialog extends Dialog implements View.OnClickListener {
	String roomId;
	String roomName;
	String orgJids;
	String orgNames;
	final lo_record_message owner;

	public MessagePopupDialog(lo_record_message owner, Context context,
			int theme) {
		super(context, theme);
		this.owner = owner;
		setContentView(R.layout.dialog_record_message_popup);
		findViewById(R.id.record_message_popup_exit).setOnClickListener(this);
		findViewById(R.id.record_message_popup_inchatting).setOnClickListener(
				this);
	}

	/**
	 * Call this before showing the popup, because the buttons use the last values set, and null if
	 * none were.
	 */
	void setValues(String roomId, String roomName, String orgJids,
			String orgNames) {
		this.roomId = roomId;
		this.roomName = roomName;
		this.orgJids = orgJids;
		this.orgNames = orgNames;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_message_popup_inchatting:
			owner.openChat(roomId, roomName, orgJids, orgNames);
			owner.optionsDialog.hide();
			break;
		// Only the room id is needed for this action.
		case R.id.record_message_popup_exit:
			// leave current chat room
			owner.markRoomRead(roomId);
			owner.optionsDialog.hide();
			break;
		}
	}
}
