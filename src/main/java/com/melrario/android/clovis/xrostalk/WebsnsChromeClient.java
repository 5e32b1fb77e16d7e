package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows page JavaScript alerts and confirms as native dialogs titled with the app name.
 */
class WebsnsChromeClient extends WebChromeClient{
	final lo_websns websns;
	WebsnsChromeClient(lo_websns websns){
		this.websns = websns;
	}
	public void onCloseWindow(WebView w){
     websns.finish();
	}
   @Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
	{
		// Returning true leaves the page script waiting until the OK or cancel listener calls
		// confirm on result.
		new AlertDialog.Builder(websns)
	    .setTitle(websns.store.getCompanyName())
	    .setMessage(message)
	    .setPositiveButton(android.R.string.ok, new JsAlertOkListener3(this,result))
	    .setCancelable(true)
	    .setOnCancelListener(new DialogInterface.OnCancelListener() {
	        public void onCancel(DialogInterface dialog) {
	            result.confirm();
	        }
	    })
	    .create()
	    .show();
	
	    // Return true to indicate that we have handled displaying the message
	    return true;
	}
    @Override
    public boolean onJsConfirm(WebView view, String url, String message,final JsResult result) {
    	// OK maps to result.confirm and Cancel to result.cancel, so the page's confirm() returns
    	// true or false.
    	try {
    		new AlertDialog.Builder(websns)
        	.setTitle(websns.store.getCompanyName())
        	.setMessage(message)
        	.setPositiveButton(android.R.string.ok, new JsConfirmOkListener3(this,result))
        	.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener3(this,result))
        	.setOnCancelListener(GroupWebChromeClient.cancelOnDismiss(result))
        	.create()
        	.show();
    	} catch (Exception exc) {
    		System.out.println(exc.getMessage());
    	}
	
    	// Return true to indicate that we have handled displaying the message
    	return true;
    }
}
