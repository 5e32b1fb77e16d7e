/*
 * Bottom popup for a chat room row with in-chatting and exit actions. setRoomInfo must load the
 * room's id, name, jid list and name list before the popup is shown, since both buttons act on
 * those fields and then hide sns.messageDialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class RecordMessagePopup extends Dialog implements android.view.View.OnClickListener{
	String roomId,roomName,orgJids,orgNames;
	final lo_sns sns;
	public RecordMessagePopup(lo_sns sns,Context context, int theme) {
		super(context, theme);
		this.sns = sns;
		setContentView(R.layout.dialog_record_message_popup);
		findViewById(R.id.record_message_popup_exit).setOnClickListener(this);
		findViewById(R.id.record_message_popup_inchatting).setOnClickListener(this);
	}
	
	void setRoomInfo(String roomId,String roomName,String orgJids,String orgNames){
		this.roomId = roomId;
		this.roomName = roomName;
		this.orgJids = orgJids;
		this.orgNames = orgNames;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
        	// The in-chatting button opens the room through lo_sns.openChatRoom with all four
        	// values. The exit button instead calls refreshAfterRead with only the room id.
        	case R.id.record_message_popup_inchatting:
				sns.openChatRoom(roomId,roomName,orgJids,orgNames);
           		sns.messageDialog.hide();
        		break;
        		
		case R.id.record_message_popup_exit:
				sns.refreshAfterRead(roomId);
           		sns.messageDialog.hide();         		
				break;
		}
		
	}

}
