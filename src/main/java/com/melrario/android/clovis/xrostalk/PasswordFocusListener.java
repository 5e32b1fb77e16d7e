/*
 * When the PIN field gains focus, sets the activity's noticeDialog window to keep the soft
 * keyboard visible; losing focus does nothing.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.view.WindowManager;

class PasswordFocusListener implements View.OnFocusChangeListener {
	
	final PasswordDialog dialog;
	
	PasswordFocusListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			dialog.activity.noticeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
