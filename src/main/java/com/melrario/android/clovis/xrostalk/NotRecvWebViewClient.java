package com.melrario.android.clovis.xrostalk;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the memo screen's "not received" popup: its progress bar shows while a page
 * loads.
 */
class NotRecvWebViewClient extends WebViewClient {
	final lo_memo owner;

	NotRecvWebViewClient(lo_memo owner) {
		this.owner = owner;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		owner.notRecvProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.notRecvProgress.setVisibility(View.GONE);
	}
}
