/*
 * Shows the sign-up page in a WebView with JavaScript enabled. The address is built from
 * UCService.proConUrl, with UCService.deviceName passed as the lang parameter, and page events go
 * to the two CreateAccount clients.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 가입 화면
 * 
 */
public class lo_create_account extends Activity {
	WebView webView;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.lo_create_account);
		this.webView = ((WebView) findViewById(R.id.lo_create_account_webview));
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setWebViewClient(new CreateAccountWebViewClient(this));
		this.webView.setWebChromeClient(new CreateAccountChromeClient(this));
		this.webView.loadUrl("http://" + UCService.proConUrl + "/member/join.html" + "?lang=" + UCService.deviceName);
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity finishes its own teardown.
		this.webView.destroy();
		super.onDestroy();
	}
}
