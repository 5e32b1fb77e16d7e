/*
 * Acts as the negative button of the contact removal confirmation that PersonPopupDialog builds:
 * it dismisses that alert and removes nothing.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class CancelRemovePersonListener implements DialogInterface.OnClickListener
{
	final PersonPopupDialog popup;
	CancelRemovePersonListener(PersonPopupDialog dialog) {
		popup = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
    }
}
