/*
 * Receiver for one lo_record_announcements screen that turns incoming chat and memo broadcasts
 * into on-screen toasts through activity.showToast. A chat action passes type 0 and a memo action
 * passes type 1, each with the intent's "from" and "message" extras. Broadcasts with any other
 * action are ignored.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AnnouncementReceiver extends BroadcastReceiver {
	final lo_record_announcements activity;
	
	AnnouncementReceiver(lo_record_announcements broadcast) {
		activity = broadcast;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// The type number is the only thing that tells showToast whether the broadcast was a chat
		// or a memo.
		if (action.equals("com.melrario.android.clovis.action.IN_CHAT_MESSAGE"))
			activity.showToast(0, intent.getStringExtra("from"), intent.getStringExtra("message"));
		else if (action.equals("com.melrario.android.clovis.action.IN_MEMO_MESSAGE"))
			activity.showToast(1, intent.getStringExtra("from"), intent.getStringExtra("message"));
	}
}
