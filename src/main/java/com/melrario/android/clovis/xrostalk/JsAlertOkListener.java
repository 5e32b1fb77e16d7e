/*
 * OK-button handler for the alert dialog built in GroupWebChromeClient.onJsAlert; it holds that
 * dialog's JsResult, and confirming it lets the page's alert call return.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements android.content.DialogInterface.OnClickListener {
	final GroupWebChromeClient chromeClient;
	private final JsResult result;

    JsAlertOkListener(GroupWebChromeClient chromeClient, JsResult result) {
    	this.chromeClient = chromeClient;
    	this.result = result;
    }
    
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            result.confirm();
        }
    }
