/*
 * Menu listener for the received-memo menu: item 0 copies the message through the owner, and any
 * other index does nothing.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

/* package */class RecvMemoConfirmListener implements DialogInterface.OnClickListener {
	final lo_recv_memo owner;

	RecvMemoConfirmListener(lo_recv_memo owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface aDialog, int aItem) {
		switch (aItem) {
		case 0:
			owner.copyMessage();
			break;
		}
	}
}
