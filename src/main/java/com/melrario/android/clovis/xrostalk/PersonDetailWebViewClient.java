/*
 * Adds no overrides of its own, so the WebView gets WebViewClient's base handling; the constructor
 * only keeps owner and does not store the context.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * Web client of the profile photo view on the person detail screen; with it set, every load
 * stays inside that view.
 */
class PersonDetailWebViewClient extends WebViewClient {
	final lo_person_detail owner;

	PersonDetailWebViewClient(lo_person_detail owner, Context context) {
		this.owner = owner;
	}
}
