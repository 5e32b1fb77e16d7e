package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//-----------------------------------------------------------------------------
// Noti Icon Receiver.
// A broadcast receiver through which the activity receives show/hide notification icon requests.
//-----------------------------------------------------------------------------

class NotiIconReceiver extends BroadcastReceiver 
{
	final lo_setup_control owner;
	NotiIconReceiver( lo_setup_control o )
	{
		this.owner = o;
	}
	
	@Override
	public void onReceive( Context context, Intent intent ) 
	{
		// Only these two actions change the badge, and any other action is ignored. The badge is
		// set, not toggled, so a repeated broadcast leaves it the same.
		if( intent.getAction().equals( "com.melrario.android.clovis.action.SHOW_NOTI_ICON" ) )
		{													// Check if SHOW_NOTI_ICON
			owner.setAnnBadgeVisible( true );
		}
		else if( intent.getAction().equals( "com.melrario.android.clovis.action.HIDE_NOTI_ICON" ) )
		{													// Check if HIDE_NOTI_ICON
			owner.setAnnBadgeVisible( false );
		}
	}
}
