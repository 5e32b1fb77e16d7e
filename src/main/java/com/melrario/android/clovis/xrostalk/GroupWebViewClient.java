/*
 * Keeps navigation inside the group WebView, while a "cfxclose:" link finishes the group activity
 * instead. Both branches return true, so the WebView never loads a link by itself.
 */
package com.melrario.android.clovis.xrostalk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GroupWebViewClient extends WebViewClient {
	final lo_mygroup group;
	
	GroupWebViewClient(lo_mygroup group) {
		this.group = group;
	}
	
	@Override 
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url.startsWith("cfxclose:")) group.finish();
		else view.loadUrl(url);
	
		return true;
	}
}
