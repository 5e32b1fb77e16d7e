/*
 * Shows the call record screen with a search-type RadioGroup whose first button starts checked,
 * and sends the back key to the home screen.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class lo_record_call extends Activity{

	RadioGroup searchTypeGroup;
	long lastBackTime = 0;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.lo_record_call );
		
		searchTypeGroup = ( RadioGroup )findViewById( R.id.record_call_rg_searchtype );
		
		// Assumes the group's first child is a RadioButton; checking it selects the "all" search
		// type on creation.
		RadioButton all = ( RadioButton )searchTypeGroup.getChildAt( 0 );
		all.setChecked( true );
		
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean returnValue = false;
		
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			// Back goes to the home screen instead of closing the tab
			Intent intent = new Intent();
			// ACTION_MAIN with CATEGORY_HOME starts the launcher, which leaves this activity in
			// place rather than finishing it.
			intent.setAction( Intent.ACTION_MAIN );
             intent.addCategory( Intent.CATEGORY_HOME );
             
             startActivity( intent );
			returnValue = true;
		}
		else {
			returnValue = super.onKeyDown( keyCode, event );
		}
		
		return returnValue;
	}
}
