/*
 * Turns incoming chat and memo broadcasts into custom toasts on the chatting screen, handing over
 * the sender and text from the intent's "from" and "message" extras.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatMessageReceiver extends BroadcastReceiver 
{
	final lo_chatting 	chattingScreen;
	
	ChatMessageReceiver (lo_chatting ps) 
	{
		this.chattingScreen = ps;
	}
	
	public void onReceive (Context context, Intent intent)
	{
		// Kind 0 marks a chat message and kind 1 marks a memo; any other action falls through
		// without a toast.
		if (intent.getAction().equals ("com.melrario.android.clovis.action.IN_CHAT_MESSAGE"))
		{		
			chattingScreen.showCustomToast (0, intent.getStringExtra ("from"), intent.getStringExtra ("message"));			
		}										  
		else if (intent.getAction().equals ("com.melrario.android.clovis.action.IN_MEMO_MESSAGE"))
		{					
			chattingScreen.showCustomToast (1, intent.getStringExtra ("from"), intent.getStringExtra ("message"));						
		}											
	}
}
