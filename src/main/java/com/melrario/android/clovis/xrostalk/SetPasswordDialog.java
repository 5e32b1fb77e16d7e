/*
 * A dialog of four single-digit, numeric, masked fields used both to set a PIN and to check one.
 * The constructor wires the input chain: watchers on fields 1 to 3, delete-key listeners on fields
 * 2 to 4 that clear the previous field, and a PasswordInputWatcher on field 4 that checks the full
 * entry. That watcher reads and changes mode, firstEntry, firstPassword and failedAttempts, so
 * these fields are state shared by both classes.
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

public class SetPasswordDialog extends Dialog implements android.view.View.OnClickListener {
	
		final MainActivity activity;
	
        /**
         * PasswordInputWatcher also sets mode 2 for the confirmation step after a first new PIN.
         */
        int mode = 0;  // 0 = set, 1 = input
        int pendingStep = 0;
        boolean firstEntry = true; 
        boolean locked = true;
        
        /**
         * Counts wrong PINs in mode 1. Once it has reached 4, the next miss clears the account.
         */
        int failedAttempts = 0;
        
        EditText passwordField1 = null;
        EditText passwordField2 = null;
        EditText passwordField3 = null;
        EditText passwordField4 = null;
    	/**
    	 * Set in onClick; onKeyDown uses it to choose which field the delete key clears.
    	 */
    	int lastFocusedId = 0;
        
        /**
         * Holds the first of the two entries made when setting a PIN, for comparison with the
         * confirmation.
         */
        String firstPassword = "";
    	boolean deleteKeyPressed = false;
        
        TextView messageView = null;
        boolean visible = false;
        
        
        /**
         * Switches the mode and shows msg in the message view.
         */
        void showPrompt(int aMode, String title, String msg) {
        	mode = aMode;
        	((TextView) findViewById(R.id.dialog_setpassword_tv_message)).setText(msg);
        }
		
        /**
         * hide and show keep visible in step with whether the dialog is shown.
         */
        @Override
    	public void hide() {
    		visible = false;
    		super.hide();
    	}
        
        @Override
		public void onClick(View view) { 
        	int id = view.getId();
		    lastFocusedId = view.getId();
	    }
        
        
        @Override
        public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
			
			boolean ret = true;
			
	    	// Delete clears the field before the last clicked one and focuses it, e.g. after field
	    	// 3 it clears field 2; field 1 clears itself. The key then goes on to the default
	    	// handling.
	    	if (keyCode == android.view.KeyEvent.KEYCODE_DEL) {
	    		
	    		deleteKeyPressed = true;
		    	switch(lastFocusedId) {
			       	case R.id.dialog_setpassword_et_password1:
			       		passwordField1.setText("");
		         		passwordField1.setFocusable(true);
		            	passwordField1.setFocusableInTouchMode(true);
		            	passwordField1.requestFocus();
			       		break;
			       	case R.id.dialog_setpassword_et_password2:
			       		passwordField1.setText("");
		        		passwordField1.setFocusable(true);
		            	passwordField1.setFocusableInTouchMode(true);
		            	passwordField1.requestFocus();
			       		break;
			       	case R.id.dialog_setpassword_et_password3:
			       		passwordField2.setText("");
			       		passwordField2.setFocusable(true);
			       		passwordField2.setFocusableInTouchMode(true);
			       		passwordField2.requestFocus();
			       		break;
			       	case R.id.dialog_setpassword_et_password4:
			       		passwordField3.setText("");
			       		passwordField3.setFocusable(true);
			       		passwordField3.setFocusableInTouchMode(true);
			       		passwordField3.requestFocus();
			       		break;
			       	default:
			       		break;
		        }
	    	} else if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
	    		// Back finishes the whole activity with a slide animation and returns without
	    		// calling super, so the dialog's own back handling does not run.
	    		activity.finish();
	    		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    		return ret;
	    	}
				
			ret = super.onKeyDown(keyCode, event);
			return ret;
		}
        
        
        @Override
        public void show() {
        	visible = true;
        	super.show();
        }
        
        
        /**
         * The layout must be set before findViewById, and the fields must be found before any
         * listener is attached.
         */
        public SetPasswordDialog(MainActivity ma, Context context, int theme) {
                super(context, theme);
                
                activity = ma;
                setContentView(R.layout.dialog_set_password);
        		
                messageView = (TextView) findViewById(R.id.dialog_setpassword_tv_message);
        		passwordField1 = (EditText) findViewById(R.id.dialog_setpassword_et_password1);
        		passwordField2 = (EditText) findViewById(R.id.dialog_setpassword_et_password2);
        		passwordField3 = (EditText) findViewById(R.id.dialog_setpassword_et_password3);
        		passwordField4 = (EditText) findViewById(R.id.dialog_setpassword_et_password4);
        		
        		passwordField1.setInputType(InputType.TYPE_CLASS_NUMBER);
        		passwordField2.setInputType(InputType.TYPE_CLASS_NUMBER);
        		passwordField3.setInputType(InputType.TYPE_CLASS_NUMBER);
        		passwordField4.setInputType(InputType.TYPE_CLASS_NUMBER);
        		passwordField1.setSingleLine();
        		
        		
                // One transformation instance masks all four fields.
                MaskedPasswordTransformationMethod validator = new MaskedPasswordTransformationMethod();
           		passwordField1.setTransformationMethod(validator);
                passwordField2.setTransformationMethod(validator);
                passwordField3.setTransformationMethod(validator);
                passwordField4.setTransformationMethod(validator);
                
            	passwordField1.setPressed(true);
            	// The fields are cleared before any watcher is attached, so this initial clear
            	// triggers no validation.
            	passwordField1.setText("");
            	passwordField2.setText("");
            	passwordField3.setText("");
            	passwordField4.setText("");
            	passwordField1.requestFocus();
            	
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                
                passwordField1.addTextChangedListener(new PasswordField1Watcher(this));
                passwordField2.addTextChangedListener(new PasswordField2Watcher(this));
                passwordField3.addTextChangedListener(new PasswordField3Watcher(this));
                
                // Deleting in a field clears and focuses the previous one
                passwordField2.setOnKeyListener(new PasswordField1KeyListener(this));
                passwordField3.setOnKeyListener(new PasswordField2KeyListener(this));
                passwordField4.setOnKeyListener(new PasswordField3KeyListener(this));
                
                // Only field 4 gets the PasswordInputWatcher, so the whole PIN is checked only
                // when the last field changes.
                passwordField4.addTextChangedListener(new PasswordInputWatcher(this));

         }
 
 }
