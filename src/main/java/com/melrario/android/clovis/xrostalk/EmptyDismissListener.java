/*
 * A popup dismiss listener whose onDismiss takes no action, so dismissing runs no cleanup.
 */
package com.melrario.android.clovis.xrostalk;

import android.widget.PopupWindow;

class EmptyDismissListener implements PopupWindow.OnDismissListener {
	
	final ChatMessageAdapter host;
	
	EmptyDismissListener(ChatMessageAdapter host) {
		this.host = host;
	}

	@Override
	public void onDismiss() {
	}
}
