/*
 * Acts as the Cancel button of the confirm dialog. Cancelling the JsResult makes the page's
 * confirm() return false, and each dialog gets its own instance holding its own result.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.webkit.JsResult;

/* package */class JsConfirmCancelListener2 implements
		DialogInterface.OnClickListener {
	final AnnouncementsChromeClient owner;
	private final JsResult result;

	JsConfirmCancelListener2(AnnouncementsChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
