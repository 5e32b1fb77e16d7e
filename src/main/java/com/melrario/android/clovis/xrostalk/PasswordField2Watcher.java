/*
 * TextWatcher in which only afterTextChanged acts; the before and on callbacks stay empty, as the
 * focus move waits for the finished edit.
 */
package com.melrario.android.clovis.xrostalk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached to passwordField2: once it holds one digit, the focus moves on to passwordField3.
 */
class PasswordField2Watcher implements TextWatcher {

	final SetPasswordDialog dialog;

	PasswordField2Watcher(SetPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The length test is exactly 1: deleting to empty or pasting more than one character does
		// not advance the focus.
		if (s.length() == 1)
			dialog.passwordField3.requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
