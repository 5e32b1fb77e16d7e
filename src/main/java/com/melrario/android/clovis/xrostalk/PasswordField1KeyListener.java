/*
 * Attached to the second PIN field by SetPasswordDialog. Releasing the delete key clears and
 * focuses the first field and consumes the release; other key events pass through.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.KeyEvent;
import android.view.View;

class PasswordField1KeyListener implements View.OnKeyListener {
	
	final SetPasswordDialog dialog;
	
	PasswordField1KeyListener(SetPasswordDialog spd) {
		dialog = spd;
	}
	
	@Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_DEL)) { 
        	dialog.passwordField1.setText("");
        	dialog.passwordField1.requestFocus();
        	return true;
        }
        return false;
   }
}
