/*
 * Click handler that shows the e-payment screen's progress dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

/**
 * 
 * Click listener of Epayment Show Button
 *
 */
class EpaymentShowListener implements View.OnClickListener {
	
	final lo_epayment owner;
	
	EpaymentShowListener(lo_epayment activity){
		this.owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		owner.progressDialog.show();
	}
}
