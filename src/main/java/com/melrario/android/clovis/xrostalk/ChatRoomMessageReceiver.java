/*
 * Shows incoming chat and memo broadcasts as toasts on the chat-room info screen, using the
 * intent's "from" and "message" extras.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatRoomMessageReceiver extends BroadcastReceiver
{
	final lo_chatroom_info 	chatRoomScreen;

	ChatRoomMessageReceiver (lo_chatroom_info ps)
	{
		this.chatRoomScreen = ps;
	}
	
	public void onReceive (Context context, Intent intent)
	{
		// Chat actions become toast kind 0 and memo actions kind 1; other actions are ignored.
		if (intent.getAction().equals ("com.melrario.android.clovis.action.IN_CHAT_MESSAGE"))
		{
			chatRoomScreen.showToast (0, intent.getStringExtra ("from"), intent.getStringExtra ("message"));
		}
		else if (intent.getAction().equals ("com.melrario.android.clovis.action.IN_MEMO_MESSAGE"))
		{
			chatRoomScreen.showToast (1, intent.getStringExtra ("from"), intent.getStringExtra ("message"));
		}
		
	}

}
