/*
 * Releasing DEL clears password1 of SetPasswordDialog2 and focuses it; the dialog attaches this to
 * password2, so backspace there steps back a field. Only the release is consumed.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.KeyEvent;
import android.view.View;

class PasswordField1KeyListener2 implements View.OnKeyListener
{
	final SetPasswordDialog2 dialog;

	PasswordField1KeyListener2(SetPasswordDialog2 dialog)
	{
		this.dialog = dialog;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event)
	{

		boolean handled = true;

		if ((event.getAction() == KeyEvent.ACTION_UP)
				&& (keyCode == KeyEvent.KEYCODE_DEL))
		{

			dialog.password1.setText("");
			dialog.password1.requestFocus();
		}
		else
		{
			handled = false;
		}

		return handled;
	}
}
