/*
 * Attached to the fourth password box, it clears the third box and moves focus back to it when
 * delete is released, so delete in the fourth box steps back to the third digit. Only that key-up
 * is consumed by returning true; every other event returns false and is handled normally.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.KeyEvent;
import android.view.View;

//-----------------------------------------------------------------------------
// Password Digit 3 Key Listener
// Clears the third password digit when delete is released
//-----------------------------------------------------------------------------

class PasswordDigit3KeyListener implements View.OnKeyListener
{
	final PasswordSetDialog owner;
	PasswordDigit3KeyListener( PasswordSetDialog parent )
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
				owner.digit3Box.setText( "" );
				owner.digit3Box.requestFocus();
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
