/*
 * Watches the fourth password box and, once it holds text, joins the four boxes into one entry and
 * hands it to the dialog step chosen by owner.mode. In mode 1, where a new password is chosen, it
 * first refuses runs of consecutive digits and some entries that repeat one digit three times,
 * clearing all boxes and returning focus to the first.
 */
package com.melrario.android.clovis.xrostalk;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

//-----------------------------------------------------------------------------
// Password Input Watcher 2
// A watcher on the last password field that checks the complete entry
//   and passes it on according to the dialog mode
//-----------------------------------------------------------------------------

class PasswordInputWatcher2  implements TextWatcher
{
	final PasswordSetDialog owner;
	PasswordInputWatcher2( PasswordSetDialog parent )
	{
		owner = parent;
	}
	
	@Override
	public void afterTextChanged( Editable s )
	{
		;
	}

	@Override
	public void beforeTextChanged( CharSequence s, int start, int count, int after )
	{
		;
	}

	@Override
	public void onTextChanged( CharSequence s, int start, int before, int count )
	{
		// Clearing the boxes here or in the dialog fires this method again with an empty fourth
		// box; this check makes that call return at once.
		if( owner.digit4Box.getText().toString().length() > 0 )
		{
			String first = owner.digit1Box.getText().toString() + owner.digit2Box.getText().toString() + owner.digit3Box.getText().toString();
			if(owner.mode == 1){
				String d1 = owner.digit1Box.getText().toString();
				String d2 = owner.digit2Box.getText().toString();
				String d3 = owner.digit3Box.getText().toString();
				// Each d3n entry is the first three digits of the d4 entry at the same index, so
				// one loop index checks both.
				String[] d4 = new String[16];
				d4[0] = "0123";
				d4[1] = "1234";
				d4[2] = "2345";
				d4[3] = "3456";
				d4[4] = "4567";
				d4[5] = "5678";
				d4[6] = "6789";
				d4[7] = "7890";
				d4[8] = "0987";
				d4[9] = "9876";
				d4[10] = "8765";
				d4[11] = "7654";
				d4[12] = "6543";
				d4[13] = "5432";
				d4[14] = "4321";
				d4[15] = "3210";
				String[] d3n = new String[16];
				d3n[0] = "012";
				d3n[1] = "123";
				d3n[2] = "234";
				d3n[3] = "345";
				d3n[4] = "456";
				d3n[5] = "567";
				d3n[6] = "678";
				d3n[7] = "789";
				d3n[8] = "098";
				d3n[9] = "987";
				d3n[10] = "876";
				d3n[11] = "765";
				d3n[12] = "654";
				d3n[13] = "543";
				d3n[14] = "432";
				d3n[15] = "321";

				// With three distinct leading digits only the run check applies: 1 2 3 4 matches
				// index 1 and is refused, while 1 2 3 5 passes.
				if( !d1.equals( d2 ) && !d1.equals( d3 ) ) {
					if( !d2.equals( d3 ) ) {
						for( int i=0; i<16; i++ ) {
							if( first.startsWith( d3n[i] ) )
							{
								if((first + owner.digit4Box.getText().toString()).equals( d4[i] ) ){
						    		Toast.makeText( owner.owner, owner.owner.getResources().getString( R.string.tong_msg_continuous_number ) , Toast.LENGTH_SHORT).show();
									owner.digit1Box.setText( "" );
						    		owner.digit2Box.setText( "" );
						    		owner.digit3Box.setText( "" );
						    		owner.digit4Box.setText( "" );
						    		owner.digit1Box.requestFocus();
									return;
								}
							}
						}
					} else {
						// Reached when the second and third digits are equal, so 1 5 5 5 is
						// refused while 1 5 5 6 passes.
						if( owner.digit4Box.getText().toString().equals( d2 ) ) {
							Toast.makeText( owner.owner, owner.owner.getResources().getString( R.string.tong_msg_same_number ) , Toast.LENGTH_SHORT).show();
							owner.digit1Box.setText( "" );
							owner.digit2Box.setText( "" );
							owner.digit3Box.setText( "" );
							owner.digit4Box.setText( "" );
							owner.digit1Box.setFocusable( true );
							owner.digit1Box.setFocusableInTouchMode( true );
							owner.digit1Box.requestFocus();
							return;
						}
					}
				} else {
					// Reached when the first digit equals the second or the third, so 1 1 2 1 and
					// 1 2 1 1 are refused.
					if( owner.digit4Box.getText().toString().equals( d1 ) ) {
						Toast.makeText( owner.owner, owner.owner.getResources().getString( R.string.tong_msg_same_number ) , Toast.LENGTH_SHORT).show();
						owner.digit1Box.setText( "" );
						owner.digit2Box.setText( "" );
						owner.digit3Box.setText( "" );
						owner.digit4Box.setText( "" );
						owner.digit1Box.setFocusable( true );
						owner.digit1Box.setFocusableInTouchMode( true );
						owner.digit1Box.requestFocus();
						return;
					}
				}
			}

			String input = first + owner.digit4Box.getText().toString();
			// If any box is empty the joined entry is shorter than four and nothing is submitted.
			if( input.length() == 4 )
			{
				// Mode 0 checks the current password, 1 takes the new one and 2 confirms it; those
				// methods set owner.mode for the next step themselves.
				switch( owner.mode )
				{
					case 0:  
						owner.verifyCurrentPassword( input );
						 break;
					case 1: 
						owner.setNewPassword( input );
						break;
					case 2: 
						owner.confirmNewPassword( input );
						break;
					default:
						break;
				}
			}
		}
	}
}
