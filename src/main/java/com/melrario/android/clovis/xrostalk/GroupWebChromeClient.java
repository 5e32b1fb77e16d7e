/*
 * Replaces the WebView's JavaScript alert and confirm boxes with native dialogs titled with the
 * company name from group.prefs, and finishes the group activity when the page closes its window.
 * Each way out of a dialog resolves its JsResult: OK confirms, while Cancel or a back-press cancel
 * cancels.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GroupWebChromeClient extends WebChromeClient {
	final lo_mygroup group;
	
	GroupWebChromeClient(lo_mygroup group) {
		this.group = group;
	}

	@Override
	public void onCloseWindow(WebView window) {
		group.finish();
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    	new AlertDialog.Builder(view.getContext())
    		.setTitle(group.prefs.getCompanyName())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result))
            .setCancelable(true)
            .setOnCancelListener(cancelOnDismiss(result))
            .create()
            .show();
     
        // Returning true tells the WebView the app handles the alert, so the page waits until the
        // JsResult is confirmed or cancelled.
        return true;
	}
	
    @Override   
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result){
    	new AlertDialog.Builder(view.getContext())
        	.setTitle(group.prefs.getCompanyName())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result))
            .setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result))
            .setOnCancelListener(cancelOnDismiss(result))
            .create()
            .show();
    	
    	return true;
    }

    /**
     * Shared by both dialogs, so cancelling a dialog with back-press counts as cancelling the
     * JavaScript call.
     */
    static DialogInterface.OnCancelListener cancelOnDismiss(final JsResult result) {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        };
    }
}
