/*
 * Keeps a progress indicator in step with page loading by flipping its visibility at the start and
 * end of every load. It carries no state; each call finds the indicator again from the WebView's
 * parent.
 */
package com.melrario.android.clovis.xrostalk;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the "not received" popup (popupview_chatting_notrecv) of the memo screen and of the
 * chat list: the popup's progress bar, the WebView's sibling tagged "progress", shows while a page
 * loads.
 */
class NotRecvWebViewClient extends WebViewClient {

	/**
	 * Precondition: the WebView's parent must contain a view tagged "progress"; otherwise
	 * findViewWithTag returns null and setVisibility throws.
	 */
	private static void showProgress(WebView view, int visibility) {
		((View) view.getParent()).findViewWithTag("progress").setVisibility(visibility);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		showProgress(view, View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		showProgress(view, View.GONE);
	}
}
