/*
 * Acts as the negative button of the group delete confirmation that GroupPopupDialog builds: it
 * dismisses that alert and removes no group.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class CancelDeleteGroupListener implements DialogInterface.OnClickListener
{
	final GroupPopupDialog popup;
	CancelDeleteGroupListener(GroupPopupDialog dialog) {
		popup = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
