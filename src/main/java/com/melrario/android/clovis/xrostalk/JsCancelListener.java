package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 
 * implementation of OnClickListener when JS Confirm Dialog or JS Alert Dialog Cancel Button Clicked
 *
 */
class JsCancelListener implements DialogInterface.OnClickListener {
	
	final JsDialogChromeClient owner;
	private final JsResult result;

    /**
     * @param result A result object to be updated when the button is clicked.
     */
    JsCancelListener(JsDialogChromeClient owner, JsResult result) {
    	this.owner = owner;
        this.result = result;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Resolves the pending JS dialog as declined, so a JS confirm returns false.
        this.result.cancel();
    }
}
