/*
 * Runs a four-digit lock password change as three steps on one dialog, tracked in mode: verify the
 * current password, enter a new one, then repeat it. PasswordInputWatcher2 on the fourth box calls
 * verifyCurrentPassword, setNewPassword or confirmNewPassword by mode, and each clears the boxes
 * and sets the next mode. A matching confirmation saves the password, hides the dialog and passes
 * it with the lock type to the bound service. The back key resets to mode 0, so the next opening
 * starts with verification.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

// Prompt dialog which handles four digit fields of password input

public class PasswordSetDialog extends Dialog implements View.OnClickListener 
{
	final lo_setup_lock_type owner;
	int stage = 0;
	int nAttempts = 0;
	boolean enabled = true;	
	boolean bCheckForEndInput = true;
	int pendingAction = 0;
	/**
	 * Holds the new password from mode 1 until mode 2 compares the repeat against it.
	 */
	String firstInput = "";
	EditText digit1Box = null;
	EditText digit2Box = null;
	EditText digit3Box = null;
	EditText digit4Box = null;
	TextView messageView = null;
	boolean confirmed = false;
	int lastClickedId = 0;
	boolean changed = false;
	/**
	 * 0 verifies the current password, 1 takes a new one, 2 confirms it.
	 */
	int mode = 0;
	
	public PasswordSetDialog( lo_setup_lock_type parent, Context ctx, int theme ) 
	{
		super( ctx, theme );
		owner = parent;
		setContentView( R.layout.dialog_set_password );

		messageView = (TextView)findViewById( R.id.dialog_setpassword_tv_message );
		digit1Box = (EditText)findViewById( R.id.dialog_setpassword_et_password1 );
		digit2Box = (EditText)findViewById( R.id.dialog_setpassword_et_password2 );
		digit3Box = (EditText)findViewById( R.id.dialog_setpassword_et_password3 );
		digit4Box = (EditText)findViewById( R.id.dialog_setpassword_et_password4 );
		digit1Box.setInputType( android.text.InputType.TYPE_CLASS_NUMBER );
		digit2Box.setInputType( android.text.InputType.TYPE_CLASS_NUMBER );
		digit3Box.setInputType( android.text.InputType.TYPE_CLASS_NUMBER );
		digit4Box.setInputType( android.text.InputType.TYPE_CLASS_NUMBER );
		// One transformation instance is shared by all four boxes to mask the digits.
		MaskedPasswordTransformationMethod mpTx = new MaskedPasswordTransformationMethod();

		digit1Box.setTransformationMethod( mpTx );
		digit2Box.setTransformationMethod( mpTx );
		digit3Box.setTransformationMethod( mpTx );
		digit4Box.setTransformationMethod( mpTx );

		digit1Box.setPressed( true );

		// Each key listener sits on one box but clears the box before it, so delete released in
		// the fourth box empties the third and focuses it.
		digit2Box.setOnKeyListener( new PasswordDigit1KeyListener(this) );
		digit3Box.setOnKeyListener( new PasswordDigit2KeyListener(this) );
		digit4Box.setOnKeyListener( new PasswordDigit3KeyListener(this) );

		digit1Box.addTextChangedListener( new PasswordDigit1InputWatcher(this) );
		digit2Box.addTextChangedListener( new PasswordDigit2InputWatcher(this) );
		digit3Box.addTextChangedListener( new PasswordDigit3InputWatcher(this) );
		// Only the fourth box's watcher acts on the whole entry.
		digit4Box.addTextChangedListener( new PasswordInputWatcher2(this) );
	}
    
    void verifyCurrentPassword( String input )
    {    
    	String correctPassword = "";
    	if( input.length() > 0 )
    	{
    		// When the stored password is empty, the legacy stored value is checked instead.
    		correctPassword = owner.settings.getLalpd();

    		if( correctPassword.length() <= 0 )
    		{
    			correctPassword = owner.settings.getLegacyLalpd();
    		}

    		if( correctPassword.equals( input ) )
    		{
    			showMessage( owner.getResources().getString( R.string.tong_msg14 ) );
    			// A wrong entry leaves mode at 0, so the user retries verification.
    			mode = 1;
    		}
    		else
    		{
    			Toast toast = Toast.makeText( owner, 
    					owner.getResources().getString(R.string.tong_msg16), Toast.LENGTH_SHORT );
    			toast.setGravity( Gravity.CENTER_HORIZONTAL, 0, 0 );
    			toast.show();
    		}
    		// The boxes are cleared in both outcomes; the now empty fourth box makes the watcher
    		// call this triggers do nothing.
    		firstInput = "";
    		digit1Box.setText( "" );
    		digit2Box.setText( "" );
    		digit3Box.setText( "" );
    		digit4Box.setText( "" );
    		digit1Box.requestFocus();
    	}
    }
    
    void setNewPassword( String input )
    {
    	if( input.length() > 0 )
    	{
    		firstInput = input;
    		showMessage( owner.getResources().getString( R.string.tong_msg15 ) );
    		// The mode changes before the boxes are cleared; clearing fires the watcher, but with
    		// the fourth box empty it submits nothing.
    		mode = 2;
 
    		digit1Box.setText( "" );
    		digit2Box.setText( "" );
    		digit3Box.setText( "" );
    		digit4Box.setText( "" );
    		digit1Box.requestFocus();
    	}
    }

    void confirmNewPassword( String input )
    {
    	if( input.length() > 0 )
    	{
    		// A mismatch keeps mode 2 and firstInput, so only the repeat has to be typed again.
    		if( firstInput.equals( input ) )
    		{
    			owner.settings.setLalpd( input );
    			mode = 0;
    			owner.passwordDialog.hide();
    			// The value sent is read back from settings with the same legacy fallback used
    			// when verifying.
    			String lockPassword = owner.settings.getLalpd();
    			if( lockPassword.length() <= 0 ) {
    				lockPassword = owner.settings.getLegacyLalpd();
    			}
    			if( UCService.mainActivity.aidlService != null) {
    				try {
    					// The current lock type is sent together with the password in one call.
    					UCService.mainActivity.aidlService.setLockPassword( lockPassword, owner.settings.getLockType() );
    				} catch (RemoteException e) {
    					e.printStackTrace();
    				}
    			}
    		}
    		else
    		{
    			Toast toast = Toast.makeText( owner, 
    					owner.getResources().getString(R.string.tong_msg17), Toast.LENGTH_SHORT );
    			toast.setGravity( Gravity.CENTER_HORIZONTAL, 0, 0 );
    			toast.show();
    		}
    		digit1Box.setText( "" );
    		digit2Box.setText( "" );
    		digit3Box.setText( "" );
    		digit4Box.setText( "" );
    		digit1Box.requestFocus();
    	}
    }
    
    void showMessage( String msg )
    {
    	TextView tvMessage = (TextView)findViewById( R.id.dialog_setpassword_tv_message );
    	tvMessage.setText( msg );
    }
    
	@Override
	public void onClick( View v ) 
	{
		int btnId = v.getId();
		// Only the clicked view id is recorded; the handler takes no other action.
		lastClickedId = v.getId();
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) 
    {   
		boolean rc = true;

		if( keyCode == KeyEvent.KEYCODE_BACK )
	    {
	    	// Back clears any partial entry and the kept first input and resets mode before hiding
	    	// the dialog.
	    	firstInput = "";
    		digit1Box.setText( "" );
    		digit2Box.setText( "" );
    		digit3Box.setText( "" );
    		digit4Box.setText( "" );
    		mode = 0;
			owner.passwordDialog.hide();
	        owner.overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
	    }
		else
		{
			// Other keys get the default Dialog handling and its result.
			rc = super.onKeyDown( keyCode, event );
		}
	    return rc;
	}
        
}
