/*
 * Click handler that flips a group's checked flag, sets all its members to match through
 * setAllChecked, and asks the panel's adapter to redraw so the member checkboxes show the new
 * state.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class GroupToggleListener implements View.OnClickListener {
	private final ContactGroup group;
	final OrganizationAdapter panel;
	
	GroupToggleListener(OrganizationAdapter original, ContactGroup item) {
		panel = original;
		group = item;
	}
	
	@Override
	public void onClick(View view)
	{
		if (group.checked) {
			group.checked = false;
			group.setAllChecked(false);
			panel.self.notifyDataSetChanged();
		}
		else {
			group.checked = true;
			group.setAllChecked(true);
			panel.self.notifyDataSetChanged();
		}
	}
}
