/*
 * Marks a tapped memo as read, both in the database and on the item, then opens it: a received
 * memo goes to the viewer and a memo the user sent goes to the editor.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class MemoItemClickListener implements AdapterView.OnItemClickListener {
	final lo_record_memo owner;

	MemoItemClickListener(lo_record_memo owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MemoItem item = (MemoItem) ((Adapter) parent.getAdapter())
				.getItem(position);
		UCService.memoDb.markRead(item.senderId, Long.toString(item.date));
		item.readState = 1;

		// Sent memos are the ones whose senderName is "me".
		if (!item.senderName.equals("me")) {
			// we received a memo
			owner.openReceivedMemo(item);
		} else {
			// we sent a memo
			owner.openMemoEditor(item);
		}
	}
}
