/*
 * Runs on the looper of the thread that created it; message 0 requeries the room cursor, notifies
 * the room list adapter and updates the empty-list image.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;

class SnsHandler extends Handler{
	final lo_sns sns;
	SnsHandler(lo_sns sns){
		this.sns = sns;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0: // refresh the message list
			sns.cursor.requery();
			sns.listAdapter.notifyDataSetChanged();
			sns.updateCursorEmptyView();
			break;
		case 1:
			int id = msg.arg1;
			break;
		}
	}
	
}
