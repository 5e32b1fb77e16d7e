/*
 * Confirms removing a contact. It hides the person popup, looks up the group at the popup's stored
 * position, asks UCService to remove the contact from that group by title, and then redraws the
 * favorites list.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class RemovePersonConfirmListener implements DialogInterface.OnClickListener
{
	final PersonPopupDialog popup;
	RemovePersonConfirmListener(PersonPopupDialog dialog) {
		popup = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		popup.favorites.personPopupDialog.hide();
		ContactGroup selectedGroup =
            (ContactGroup)popup.favorites
                .favAdapter.getGroup(popup.position);
		UCService.removeMemberFromRoom(popup.selectedPerson, selectedGroup.title);
		if(popup.favorites.favAdapter != null) {
			popup.favorites.favAdapter.notifyDataSetChanged();
		}
    }
}
