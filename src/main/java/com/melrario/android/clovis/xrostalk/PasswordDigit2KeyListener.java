/*
 * Attached to the third password box, it clears the second box and moves focus back to it when
 * delete is released, so delete in the third box steps back to the second digit. Only that key-up
 * is consumed by returning true; every other event returns false and is handled normally.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.KeyEvent;
import android.view.View;

//-----------------------------------------------------------------------------
// Password Digit 2 Key Listener
// Clears the second password digit when delete is released
//-----------------------------------------------------------------------------

class PasswordDigit2KeyListener implements View.OnKeyListener
{
	final PasswordSetDialog owner;
	PasswordDigit2KeyListener( PasswordSetDialog parent )
	{
		owner = parent;
	}
	
	@Override
	public boolean onKey( View v, int keyCode, KeyEvent event ) 
	{
		boolean rc = true;
		int action = event.getAction();
		if( action == KeyEvent.ACTION_UP )
		{
			if( keyCode == KeyEvent.KEYCODE_DEL )
			{
				owner.digit2Box.setText( "" );
				owner.digit2Box.requestFocus();
			}
			else
			{
				rc = false;
			}
		}
		else
		{
			rc = false;
		}
		return rc;
	}
}
