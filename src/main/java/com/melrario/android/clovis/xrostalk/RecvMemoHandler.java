/*
 * Handles results for the received-memo screen by code: 0 shows one message and closes the screen,
 * 1 shows another message with arg1 and the text in obj, and 2 ends the loading dialog and lists
 * the attachments.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/* package */class RecvMemoHandler extends Handler {
	final lo_recv_memo owner;

	RecvMemoHandler(lo_recv_memo owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(owner,
					owner.getResources().getString(R.string.tong_msg71),
					Toast.LENGTH_SHORT).show();
			owner.finish();
			break;
		case 1:
			Toast.makeText(
					owner,
					owner.getResources().getString(R.string.tong_msg75) + " ("
							+ msg.arg1 + "):" + (String) msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			owner.loadingDialog.cancel();
			owner.showAttachments();
			break;
		}
	}
}
