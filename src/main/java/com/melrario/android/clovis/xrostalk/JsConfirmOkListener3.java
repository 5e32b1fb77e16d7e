/*
 * OK-button handler for a JavaScript confirm dialog: confirming the held JsResult makes the page's
 * confirm() call return true and resumes its script.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener3 implements DialogInterface.OnClickListener  {
	final WebsnsChromeClient chromeClient;
    private final JsResult result;

    JsConfirmOkListener3(WebsnsChromeClient chromeClient,final JsResult result) {
    	this.chromeClient = chromeClient;
    	this.result = result;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
 }
