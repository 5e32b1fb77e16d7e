/*
 * On touch release, hands the touched view's tag, a file reference, to the owner's menuDialog and
 * shows it; returning false leaves the events to the view.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.MotionEvent;
import android.view.View;

/* package */class PopupTouchListener implements View.OnTouchListener {
	final lo_recv_memo owner;

	PopupTouchListener(lo_recv_memo owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			owner.menuDialog.setFile((String) v.getTag());
			owner.menuDialog.show();
			break;
		}
		return false;
	}
}
