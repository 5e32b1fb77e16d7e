/*
 * Turns page JavaScript dialogs into native AlertDialogs that share the owner's company-name
 * title. Each handler returns true and answers the JsResult from a button or cancel listener, so
 * the page's script resumes only after the user responds.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the payment page: page alert and confirm boxes become native dialogs titled
 * from owner.prefs, and the activity finishes when the page closes its window.
 */
class JsDialogChromeClient extends WebChromeClient {
	final lo_epayment owner;

	JsDialogChromeClient(lo_epayment owner) {
		this.owner = owner;
	}

	@Override
	public void onCloseWindow(WebView window) {
		// A page calling window.close() ends the whole activity, not just the WebView.
		owner.finish();
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// Returning true tells WebView the dialog is handled here; the page stays paused until
		// result is confirmed or cancelled, so every way out of this dialog must answer it.
		new AlertDialog.Builder(view.getContext())
			.setTitle(owner.prefs.getCompanyName())
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, new JsAlertConfirmListener(this, result))
			.setCancelable(true)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				// Backing out of an alert still confirms it, because an alert has no negative
				// answer and an unanswered result would leave the page's script waiting.
				@Override
				public void onCancel(DialogInterface dialog) {
					result.confirm();
				}
			})
			.create()
			.show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		// Same title and message as the alert, but with two buttons whose listeners answer result
		// positively or negatively, plus a separate listener for a dismissal without a button.
		new AlertDialog.Builder(view.getContext())
			.setTitle(owner.prefs.getCompanyName())
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result))
			.setNegativeButton(android.R.string.cancel, new JsCancelListener(this, result))
			.setOnCancelListener(GroupWebChromeClient.cancelOnDismiss(result))
			.create()
			.show();
		return true;
	}
}
