/*
 * Click handler that reloads the page currently shown in the e-payment screen's WebView.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

/**
 * 
 * Click listener of Epayment Reload Button
 *
 */
class EpaymentReloadListener implements View.OnClickListener {

	final lo_epayment owner;
	
	EpaymentReloadListener(lo_epayment activity){
		this.owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		owner.webView.reload();
	}
}
