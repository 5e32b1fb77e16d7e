package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 
 * implementation of OnClickListener when JS Alert OK Button Clicked
 *
 */
class JsAlertConfirmListener implements DialogInterface.OnClickListener {
	
	final JsDialogChromeClient owner;
	private final JsResult result;

    /**
     * @param result A result object to be updated when the button is clicked.
     */
    JsAlertConfirmListener(JsDialogChromeClient owner, JsResult result) {
    	this.owner = owner;
        this.result = result;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Resolves the pending JS alert. The page stays blocked until result is confirmed or
        // cancelled.
        this.result.confirm();
    }	
}
