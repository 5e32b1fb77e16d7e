/*
 * Relays chat and memo broadcasts to the owner's showToast, with the sender and text taken from
 * the intent's "from" and "message" extras.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/* package */class IncomingMessageReceiver extends BroadcastReceiver {
	final lo_recv_memo owner;

	IncomingMessageReceiver(lo_recv_memo owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kind 0 is passed for a chat message and kind 1 for a memo; other actions are ignored.
		if (intent.getAction().equals("com.melrario.android.clovis.action.IN_CHAT_MESSAGE")) {
			owner.showToast(0, intent.getStringExtra("from"),
					intent.getStringExtra("message"));
		} else if (intent.getAction().equals(
				"com.melrario.android.clovis.action.IN_MEMO_MESSAGE")) {
			owner.showToast(1, intent.getStringExtra("from"),
					intent.getStringExtra("message"));
		}
	}
}
