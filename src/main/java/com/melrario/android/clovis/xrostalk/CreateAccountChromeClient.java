package com.melrario.android.clovis.xrostalk;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient that finishes the account creation screen when the page closes its window.
 * 
 */
class CreateAccountChromeClient extends WebChromeClient {
	
	final lo_create_account owner;
	
	CreateAccountChromeClient(lo_create_account activity){
		this.owner = activity;
	}

	/**
	 * Page script closing its window ends the account creation screen rather than leaving an empty
	 * web view.
	 */
	@Override
	public void onCloseWindow(WebView window) {
		owner.finish();
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}
}
