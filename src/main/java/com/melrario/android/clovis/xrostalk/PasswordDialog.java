/*
 * Dialog holding a number-only PIN field. Its focus listener keeps the keyboard up, and its text
 * watcher submits the PIN once four digits are entered.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

public class PasswordDialog extends Dialog {
	
	final MainActivity activity;
	EditText passwordInput = null;
	
	public PasswordDialog(MainActivity activity, Context context, int theme) {
		super(context, theme);
			
		this.activity = activity;
		
		setContentView(R.layout.dialog_set_login);
		passwordInput = (EditText)findViewById(R.id.dialog_setgoing_et_password);
		passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
	}
	
	void showMessage(String message) {
		TextView tv = (TextView) findViewById(R.id.dialog_setpassword_tv_message);
		tv.setText(message);
		
		// Looks the field up again, reapplies number input and clears it, so each message starts a
		// fresh entry. The clear also fires PasswordTextWatcher, which ignores empty text.
		passwordInput = (EditText)findViewById(R.id.dialog_setgoing_et_password);
		passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordInput.setText("");
	}
}
