/*
 * Shows the owner's loading dialog while a page loads and cancels it when loading finishes or
 * fails. It also routes every link the page follows.
 */
package com.melrario.android.clovis.xrostalk;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/* package */class AnnouncementsWebViewClient extends WebViewClient {
	final lo_record_announcements owner;

	AnnouncementsWebViewClient(lo_record_announcements owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.loadingDialog.cancel();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		owner.loadingDialog.show();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		owner.loadingDialog.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A "cfxclose:" link finishes the owner, and every other link, "cfxlocation:" included, is
		// loaded in the same WebView.
		if (url.startsWith("cfxclose:")) {
			owner.finish();
		} else if (url.startsWith("cfxlocation:")) {
			view.loadUrl(url);
		} else {
			view.loadUrl(url);
		}
		// Returning true tells the WebView that this client has handled the link.
		return true;
	}
}
