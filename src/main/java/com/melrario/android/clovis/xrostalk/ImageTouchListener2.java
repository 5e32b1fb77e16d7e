/*
 * On touch release, opens lo_image_viewer for the image whose address is stored as the touched
 * view's tag, passed as the "weburl" extra.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/* package */class ImageTouchListener2 implements View.OnTouchListener {
	final lo_recv_memo owner;

	ImageTouchListener2(lo_recv_memo owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			Intent i = new Intent(v.getContext(), lo_image_viewer.class);
			i.putExtra("weburl", (String) v.getTag());
			v.getContext().startActivity(i);
			break;
		}
		// Returning false leaves the events to the view's own handling.
		return false;
	}
}
