/*
 * Lock screen that opens a password dialog the user cannot cancel as soon as it is created, and
 * clears UCService.notifyEnabled and active. Pause and resume toggle the shared idle flag. Leaving
 * through the home key finishes the screen on versions before Ice Cream Sandwich and updates the
 * same notify flags as the other screens.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

public class lo_lock extends Activity{
	
	PreferenceStore prefs = new PreferenceStore();
	
	SetPasswordDialog2 passwordDialog=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_lock);
		
		//set up pref
		prefs.initialize(getApplicationContext());
		
		//inflate password dialog (without cancel)
		passwordDialog=new SetPasswordDialog2(lo_lock.this,this,R.style.Transparency_dialog);
		// Without cancel, back cannot dismiss the dialog, so the user stays on the lock screen.
		passwordDialog.setCancelable(false);
		
		passwordDialog.showMessage(1, getResources().getString(R.string.tong_msg9), getResources().getString(R.string.unlock_passwordnum));
		passwordDialog.show();
		
		UCService.notifyEnabled=false;
		UCService.active=false;
	}
	
	@Override
	protected void onPause() {
		
		UCService.setIdle(false);
		
		super.onPause();
	}
	@Override
	protected void onResume() {
		
		UCService.setIdle(true);
		super.onResume();
	}
	
	@Override
	protected void onUserLeaveHint() {
		
		// Below API 14 the lock screen finishes when the user leaves it; from 14 on it stays in
		// the task.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){ 
			finish();
		}
		
		// Leaving with active false sets notifyEnabled; leaving with active true clears both
		// flags.
		if(!UCService.active){
	    	
	    	UCService.notifyEnabled=true;
	    	
	    }else{
	    	UCService.notifyEnabled=false;
	    	UCService.active=false;
	    }

		super.onUserLeaveHint();
	}
}
