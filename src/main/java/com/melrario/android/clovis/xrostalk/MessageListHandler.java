/*
 * On message code 0, requeries the owner's cursor and tells the adapter its data changed, so the
 * room list redraws with the latest rows.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;

class MessageListHandler extends Handler {
	final lo_record_message owner;

	MessageListHandler(lo_record_message owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			owner.cursor.requery();
			owner.adapter.notifyDataSetChanged();
			break;
		}
		}
	}
}
