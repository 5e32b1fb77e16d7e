/*
 * Negative button of a favorites screen dialog: it only dismisses the dialog and changes nothing
 * else.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class DismissFavoritesDialogListener implements DialogInterface.OnClickListener {
	
	final lo_favorites owner;
	
	DismissFavoritesDialogListener(lo_favorites owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
