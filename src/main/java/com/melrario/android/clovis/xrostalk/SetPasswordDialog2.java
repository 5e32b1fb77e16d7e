/*
 * Four-field numeric PIN dialog for lo_lock, with all fields masked by one shared
 * MaskedPasswordTransformationMethod. Each field has its own text watcher. Fields 2 to 4 have key
 * listeners that clear and focus the previous field when DEL is released. The back key finishes
 * the lock activity instead of closing only the dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

public class SetPasswordDialog2 extends Dialog implements View.OnClickListener
{
	final lo_lock lock;
	
	/**
	 * Set by showMessage to the mode passed with each message.
	 */
	int mode = 0;

	int retries = 0;

	boolean enabled = true;

	boolean visible = true;

	int maxLength = 0;

	EditText password1 = null;
	EditText password2 = null;
	EditText password3 = null;
	EditText password4 = null;

	/**
	 * View id recorded by onClick; onKeyDown uses it to choose which field DEL clears.
	 */
	int focusedId = 0;
	boolean deleteHandled = false;

	TextView message = null;

	/**
	 * True between show and hide, kept current by the overrides of both.
	 */
	boolean shown = false;

	public SetPasswordDialog2(lo_lock parent, Context context, int theme)
	{
		super(context, theme);
		lock = parent;

		setContentView(R.layout.dialog_set_password);
		message = (TextView) findViewById(R.id.dialog_setpassword_tv_message);
		password1 = (EditText) findViewById(R.id.dialog_setpassword_et_password1);
		password2 = (EditText) findViewById(R.id.dialog_setpassword_et_password2);
		password3 = (EditText) findViewById(R.id.dialog_setpassword_et_password3);
		password4 = (EditText) findViewById(R.id.dialog_setpassword_et_password4);

		password1.setInputType(InputType.TYPE_CLASS_NUMBER);
		password2.setInputType(InputType.TYPE_CLASS_NUMBER);
		password3.setInputType(InputType.TYPE_CLASS_NUMBER);
		password4.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		MaskedPasswordTransformationMethod m = new MaskedPasswordTransformationMethod();		
		password1.setTransformationMethod(m);
		password2.setTransformationMethod(m);
		password3.setTransformationMethod(m);		
		password4.setTransformationMethod(m);	

		// All four fields start empty with focus on the first, and the soft keyboard is forced
		// visible when the dialog's window appears.
		password1.setPressed(true);
		password1.setText("");
		password2.setText("");
		password3.setText("");
		password4.setText("");

		password1.setFocusable(true);
		password1.requestFocus();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		// Each key listener clears the field before its own, so password1 gets none.
		password2.setOnKeyListener(new PasswordField1KeyListener2(this));
		password3.setOnKeyListener(new PasswordField2KeyListener2(this));
		password4.setOnKeyListener(new PasswordField3KeyListener2(this));

		password1.addTextChangedListener(new PasswordField1TextWatcher(this));
		password2.addTextChangedListener(new PasswordField2TextWatcher(this));
		password3.addTextChangedListener(new PasswordField3TextWatcher(this));
		password4.addTextChangedListener(new PinTextWatcher(this));
	}

	void showMessage(int newMode, String title, String message)
	{
		mode = newMode;
		((TextView) findViewById(R.id.dialog_setpassword_tv_message))
				.setText(message);
	}

	@Override
	public void hide()
	{
		shown = false;
		super.hide();
	}

	@Override
	public void onClick(View v)
	{
		v.getId();
		focusedId = v.getId();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;

		// When the recorded id is password1 or password2, DEL clears password1. For password3 or
		// password4 it clears the field before that one, then focuses it. deleteHandled is set
		// even when no id matches, and the key still goes on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_DEL)
		{
			deleteHandled = true;
			switch (focusedId)
			{
			case R.id.dialog_setpassword_et_password1:
				password1.setText("");
				password1.setFocusable(true);
				password1.setFocusableInTouchMode(true);
				password1.requestFocus();
				break;
			case R.id.dialog_setpassword_et_password2:
				password1.setText("");
				password1.setFocusable(true);
				password1.setFocusableInTouchMode(true);
				password1.requestFocus();
				break;
			case R.id.dialog_setpassword_et_password3:
				password2.setText("");
				password2.setFocusable(true);
				password2.setFocusableInTouchMode(true);
				password2.requestFocus();
				break;
			case R.id.dialog_setpassword_et_password4:
				password3.setText("");
				password3.setFocusable(true);
				password3.setFocusableInTouchMode(true);
				password3.requestFocus();
				break;
			}
		}
		else if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			lock.finish();
			lock.overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return handled;
		}

		handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	public void show()
	{
		shown = true;
		super.show();
	}
}
