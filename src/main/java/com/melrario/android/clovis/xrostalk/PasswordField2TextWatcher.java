/*
 * TextWatcher that acts only in afterTextChanged; the two other callbacks are empty, so the focus
 * changes only once the edit is applied.
 */
package com.melrario.android.clovis.xrostalk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached to password2: once it holds one digit, the focus moves on to password3.
 */
class PasswordField2TextWatcher implements TextWatcher {

	final SetPasswordDialog2 dialog;

	PasswordField2TextWatcher(SetPasswordDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Exactly one character moves the focus; an empty field or a multi-character paste leaves
		// the focus in this field.
		if (s.length() == 1)
			dialog.password3.requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
