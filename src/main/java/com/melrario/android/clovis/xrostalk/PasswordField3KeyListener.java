/*
 * Attached to the fourth PIN field by SetPasswordDialog. Releasing the delete key clears and
 * focuses the third field and consumes the release; other key events pass through.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.KeyEvent;
import android.view.View;

class PasswordField3KeyListener implements View.OnKeyListener {
	
	final SetPasswordDialog dialog;
	
	PasswordField3KeyListener(SetPasswordDialog spd) {
		dialog = spd;
	}
		
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
    	
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_DEL)) { 
        	dialog.passwordField3.setText("");
        	dialog.passwordField3.requestFocus();
        	return true;
        }
        return false;
    }
}
