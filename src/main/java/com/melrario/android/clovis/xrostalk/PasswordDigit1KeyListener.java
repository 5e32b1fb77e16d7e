/*
 * Attached to the second password box, it clears the first box and moves focus back to it when
 * delete is released, so delete in the second box steps back to the first digit. Only that key-up
 * is consumed by returning true; every other event returns false and is handled normally.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.KeyEvent;
import android.view.View;

//-----------------------------------------------------------------------------
// Password Digit 1 Key Listener
// Clears the first password digit when delete is released
//-----------------------------------------------------------------------------

class PasswordDigit1KeyListener implements View.OnKeyListener
{
	final PasswordSetDialog owner;
	PasswordDigit1KeyListener( PasswordSetDialog parent )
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
				owner.digit1Box.setText( "" );
				owner.digit1Box.requestFocus();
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
