/*
 * A Dialog whose content is always the dialog_custom_progress layout, themed with the style id the
 * caller passes in.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;

public class CustomProgressDialog extends Dialog {

	
	public CustomProgressDialog(Context context, int theme) {
		super(context,theme);
		this.setContentView(R.layout.dialog_custom_progress);
	}
	

}
