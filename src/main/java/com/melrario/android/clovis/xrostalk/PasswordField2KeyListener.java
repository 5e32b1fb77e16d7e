/*
 * Attached to the third PIN field by SetPasswordDialog. Releasing the delete key clears and
 * focuses the second field and consumes the release; other key events pass through.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.KeyEvent;
import android.view.View;

class PasswordField2KeyListener implements View.OnKeyListener {
	
	final SetPasswordDialog dialog;
	
	PasswordField2KeyListener(SetPasswordDialog spd) {
		dialog = spd;
	}
	
	@Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_DEL)) { 
        	dialog.passwordField2.setText("");
        	dialog.passwordField2.requestFocus();
        	return true;
        }
        return false;
    }
}
