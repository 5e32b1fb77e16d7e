/*
 * Handles window.close(), alert() and confirm() from the announcement pages by finishing the owner
 * activity or by showing native dialogs titled with the company name. The listener classes settle
 * each JsResult.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/* package */class AnnouncementsChromeClient extends WebChromeClient {
	final lo_record_announcements owner;

	AnnouncementsChromeClient(lo_record_announcements owner) {
		this.owner = owner;
	}

	@Override
	public void onCloseWindow(WebView view) {
		owner.finish();
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		new AlertDialog.Builder(owner).setTitle(owner.settings.getCompanyName())
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new JsAlertOkListener2(this, result)).setCancelable(true)
				.setOnCancelListener(GroupWebChromeClient.cancelOnDismiss(result))
				.create().show();
		// Returning true tells the WebView that this client shows the dialog and settles the
		// result itself.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		try {
			// OK confirms and Cancel cancels the result, which the page's confirm() sees as true
			// or false.
			new AlertDialog.Builder(owner)
					.setTitle(owner.settings.getCompanyName())
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new JsConfirmOkListener2(this, result))
					.setNegativeButton(android.R.string.cancel,
							new JsConfirmCancelListener2(this, result))
					.setOnCancelListener(GroupWebChromeClient.cancelOnDismiss(result))
					.create().show();
		} catch (Exception e) {
			// A failure to build or show the dialog is only printed, and true is still returned.
			System.out.println(e.getMessage());
		}
		return true;
	}
}
