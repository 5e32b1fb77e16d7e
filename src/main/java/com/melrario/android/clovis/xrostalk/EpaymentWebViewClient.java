/*
 * Drives the e-payment WebView: the screen's menu dialog is shown when a page starts loading and
 * cancelled when it finishes or fails, any certificate error cancels the load, and links stay
 * inside the view except cfxclose:, which finishes the screen.
 */
package com.melrario.android.clovis.xrostalk;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class EpaymentWebViewClient extends WebViewClient {

	final lo_epayment owner;
	
	EpaymentWebViewClient(lo_epayment owner){
		this.owner = owner;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.menuDialog.cancel();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		owner.menuDialog.show();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Cancelling here as well as on finish keeps the dialog from staying up after a failed
		// load.
		owner.menuDialog.cancel();
	}

	@SuppressLint("NewApi")
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Do not load pages whose certificate fails validation
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("cfxclose:")) {
			owner.finish();
		} else {
			url.startsWith("cfxlocation:");
			view.loadUrl(url);
		}
		return true;
	}
}
