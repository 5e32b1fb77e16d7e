/*
 * Forwards incoming chat and memo broadcasts to the call-log screen as toasts, passing along the
 * intent's "from" and "message" extras.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CallLogMessageReceiver extends BroadcastReceiver {

	final lo_calllog callLog;

	CallLogMessageReceiver (lo_calllog ps)
	{
		callLog = ps;
	}

	public void onReceive (Context context, Intent intent)
	{
		// Chat actions map to toast kind 0 and memo actions to kind 1; any other action is
		// ignored.
		if (intent.getAction().equals ("com.melrario.android.clovis.action.IN_CHAT_MESSAGE"))
		{
			callLog.showToast (0, intent.getStringExtra ("from"), intent.getStringExtra ("message"));
		}
		else if (intent.getAction().equals ("com.melrario.android.clovis.action.IN_MEMO_MESSAGE"))
		{
			callLog.showToast (1, intent.getStringExtra ("from"), intent.getStringExtra ("message"));
		}

	}
}
