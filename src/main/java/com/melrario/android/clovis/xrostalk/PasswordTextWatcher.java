/*
 * Submits the PIN as soon as the field holds exactly four characters. The text is stored in
 * activity.statusText and sent with UCService.sendPinCheckTwo, then the progress text is updated
 * and noticeDialog is hidden. Any other length is ignored.
 */
package com.melrario.android.clovis.xrostalk;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
	
	final PasswordDialog dialog;
	
	PasswordTextWatcher(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String passEdit = dialog.passwordInput.getText().toString();
		if(passEdit.length() == 4) {
			dialog.activity.statusText = passEdit;
			UCService.sendPinCheckTwo( dialog.activity.statusText);
			dialog.activity.progressText.setText( dialog.activity.getResources().getString( R.string.tong_pin_msg1));
			dialog.activity.noticeDialog.hide();
		}
	}
}
