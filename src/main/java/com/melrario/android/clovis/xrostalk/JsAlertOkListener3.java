/*
 * OK-button handler for a JavaScript alert dialog: confirming the held JsResult releases the page
 * script that is blocked waiting on the alert.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener3 implements DialogInterface.OnClickListener  {
	final WebsnsChromeClient chromeClient;
    private final JsResult result;

    JsAlertOkListener3(WebsnsChromeClient chromeClient,final JsResult result) {
    	this.chromeClient = chromeClient;
    	this.result = result;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
 }
