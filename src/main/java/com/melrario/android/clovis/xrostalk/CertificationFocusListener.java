/*
 * Once the account field gains focus, sets the activity's messageDialog window to keep the soft
 * keyboard visible; losing focus changes nothing.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.view.WindowManager;

class CertificationFocusListener implements View.OnFocusChangeListener {
	
	final CertificationDialog dialog;
	
	CertificationFocusListener(CertificationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			dialog.activity.messageDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
