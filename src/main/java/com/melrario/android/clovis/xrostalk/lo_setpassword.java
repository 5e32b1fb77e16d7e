/*
 * Shows the set-password dialog layout as an activity; its onClick body is empty, so clicks sent
 * to it have no effect.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class lo_setpassword extends Activity implements View.OnClickListener{

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_set_password);
	}

}
