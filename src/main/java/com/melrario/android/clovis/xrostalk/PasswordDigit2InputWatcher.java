/*
 * TextWatcher in which only afterTextChanged acts; the before and on callbacks are deliberately
 * empty, as focus moves once the edit is applied.
 */
package com.melrario.android.clovis.xrostalk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached to digit2Box: once it holds one digit, the focus moves on to digit3Box.
 */
class PasswordDigit2InputWatcher implements TextWatcher {

	final PasswordSetDialog dialog;

	PasswordDigit2InputWatcher(PasswordSetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only a length of exactly 1 moves on; deleting back to empty or pasting more text keeps
		// the focus in this box.
		if (s.length() == 1)
			dialog.digit3Box.requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
