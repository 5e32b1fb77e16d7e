/*
 * Acts as the positive button of the group delete confirmation. It removes the popup's selected
 * group from the presence store, hides the group popup and redraws the favorites list.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class DeleteGroupConfirmListener implements DialogInterface.OnClickListener
{
	final GroupPopupDialog popup;
	DeleteGroupConfirmListener(GroupPopupDialog dialog) {
		popup = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		UCService.presenceStore.removeGroup(popup.selectedGroup);
		popup.favorites.groupPopupDialog.hide();
		popup.favorites.favAdapter.notifyDataSetChanged();
	}
}
