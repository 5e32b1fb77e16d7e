/*
 * Cancel-button handler for a JavaScript confirm dialog: cancelling the held JsResult makes the
 * page's confirm() call return false and resumes its script.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener3 implements DialogInterface.OnClickListener{
	final WebsnsChromeClient chromeClient;
    private final JsResult result;

	JsConfirmCancelListener3(WebsnsChromeClient chromeClient,final JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
