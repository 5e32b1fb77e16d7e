/*
 * Cancel-button handler for the confirm dialog built in GroupWebChromeClient.onJsConfirm;
 * cancelling its JsResult makes the page's confirm call return false.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements android.content.DialogInterface.OnClickListener {
	final GroupWebChromeClient chromeClient;
	private final JsResult result;

	JsConfirmCancelListener(GroupWebChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		result.cancel();
	}
}
