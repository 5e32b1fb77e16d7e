package com.melrario.android.clovis.xrostalk;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the chat list's "not received" popup: its progress bar shows while a page loads.
 */
class NotRecvWebClient extends WebViewClient {
	final ChatMessageAdapter owner;

	NotRecvWebClient(ChatMessageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		owner.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.progressBar.setVisibility(View.GONE);
	}
}
