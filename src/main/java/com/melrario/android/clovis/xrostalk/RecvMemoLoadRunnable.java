/*
 * Parses the memo's attachments into owner.imageList, then posts code 2 to owner.handler so the
 * attachment display runs on that handler's thread.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Message;

/* package */class RecvMemoLoadRunnable implements Runnable {
	final lo_recv_memo owner;

	RecvMemoLoadRunnable(lo_recv_memo owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.parseAttachments(owner.imageList);
		Message msg = Message.obtain(owner.handler, 2);
		owner.handler.sendMessage(msg);
	}
}
