/*
 * Acts as the OK button of the alert dialog. Confirming the JsResult lets the page's alert() call
 * return, since the WebView waits for the result to be settled.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.webkit.JsResult;

/* package */class JsAlertOkListener2 implements DialogInterface.OnClickListener {
	final AnnouncementsChromeClient owner;
	private final JsResult result;

	JsAlertOkListener2(AnnouncementsChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
