/*
 * Acts as the OK button of the confirm dialog. Confirming the JsResult makes the page's confirm()
 * return true, and each dialog gets its own instance holding that dialog's result.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.webkit.JsResult;

/* package */class JsConfirmOkListener2 implements
		DialogInterface.OnClickListener {
	final AnnouncementsChromeClient owner;
	private final JsResult result;

	JsConfirmOkListener2(AnnouncementsChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
