/*
 * Keeps account-creation links in the WebView: a cfxclose: link finishes the screen, other links
 * load in the same view, and returning true marks each as handled.
 */
package com.melrario.android.clovis.xrostalk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CreateAccountWebViewClient extends WebViewClient {
	
	final lo_create_account owner;
	
	CreateAccountWebViewClient(lo_create_account activity){
		this.owner = activity;
	}
		
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("cfxclose:")) {
			owner.finish();
		} else {
			view.loadUrl(url);
		}
		
		return true;
	}
}
