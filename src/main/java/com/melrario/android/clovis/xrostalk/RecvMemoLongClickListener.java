/*
 * A long press opens the owner's clipboard menu; returning true consumes the press so no click
 * follows.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

/* package */class RecvMemoLongClickListener implements View.OnLongClickListener {
	final lo_recv_memo owner;

	RecvMemoLongClickListener(lo_recv_memo owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View view) {
		owner.showClipboardMenu();
		return true;
	}
}
