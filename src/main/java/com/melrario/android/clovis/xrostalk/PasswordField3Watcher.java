/*
 * TextWatcher that works only in afterTextChanged; the before and on callbacks are empty so the
 * focus changes after the edit is done.
 */
package com.melrario.android.clovis.xrostalk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached to passwordField3: once it holds one digit, the focus moves on to passwordField4.
 */
class PasswordField3Watcher implements TextWatcher {

	final SetPasswordDialog dialog;

	PasswordField3Watcher(SetPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Exactly one character advances the focus; clearing the field or pasting several
		// characters leaves it here.
		if (s.length() == 1)
			dialog.passwordField4.requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
