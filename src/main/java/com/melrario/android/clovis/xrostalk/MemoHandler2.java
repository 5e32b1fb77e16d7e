/*
 * On message code 0, reloads owner.memos from UCService.memoDb and sets the adapter on the list
 * view again, on the thread whose looper this handler uses.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;

/* package */class MemoHandler2 extends Handler {
	final lo_record_memo owner;

	MemoHandler2(lo_record_memo owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			UCService.memoDb.loadMemos(owner.memos);
			owner.listView.setAdapter(owner.adapter);
		}
			break;
		}
	}
}
