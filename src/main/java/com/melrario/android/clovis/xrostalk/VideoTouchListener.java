/*
 * On touch release, asks the system to view the URI stored as the touched view's tag as video of
 * any type, so an installed player handles it; returning false leaves the events to the view.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/* package */class VideoTouchListener implements View.OnTouchListener {
	final lo_recv_memo owner;

	VideoTouchListener(lo_recv_memo owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse((String) v.getTag()), "video/*");
			v.getContext().startActivity(i);
			break;
		}
		return false;
	}
}
