package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//-----------------------------------------------------------------------------
// Fmc_MessageReceiver.
// A broadcast receiver through which the activity receives chat and memo messages.
//-----------------------------------------------------------------------------

class FmcMessageReceiver extends BroadcastReceiver 
{
	final lo_setup_fmc owner;
	FmcMessageReceiver( lo_setup_fmc o )
	{
		this.owner = o;
	}
	
	@Override
	public void onReceive( Context context, Intent intent ) 
	{
		// msgId 0 marks a chat message and 1 a memo. Any other action is ignored. A missing "from"
		// or "message" extra arrives as null and is passed on as is.
		if( intent.getAction().equals( "com.melrario.android.clovis.action.IN_CHAT_MESSAGE" ) )
		{													// Check if the message is from CHAT_MESSAGE
			int msgId = 0;
			String fromName = intent.getStringExtra( "from" );
			String message = intent.getStringExtra( "message" );
			owner.showToast( msgId, fromName, message );	// Show the notification
		}
		else if( intent.getAction().equals( "com.melrario.android.clovis.action.IN_MEMO_MESSAGE" ) )
		{													// Check if the message is from MEMO_MESSAGE
			int msgId = 1;
			String fromName = intent.getStringExtra( "from" );
			String message = intent.getStringExtra( "message" );
			owner.showToast( msgId, fromName, message );	// Show the notification
		}
	}
}
