/*
 * TextWatcher that works only in afterTextChanged; the other callbacks are empty so the focus
 * moves after the edit is complete.
 */
package com.melrario.android.clovis.xrostalk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached to password3: once it holds one digit, the focus moves on to password4.
 */
class PasswordField3TextWatcher implements TextWatcher {

	final SetPasswordDialog2 dialog;

	PasswordField3TextWatcher(SetPasswordDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Requires exactly one character; an emptied field or a longer paste keeps the focus where
		// it is.
		if (s.length() == 1)
			dialog.password4.requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
