/*
 * Click handler for a group checkbox in FavAdapter. It inverts the group's checked flag, copies
 * the new value to every member's selected flag, then notifies the adapter so the child checkboxes
 * redraw.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class GroupCheckListener  implements View.OnClickListener {
	final FavAdapter owner;
	
	private final ContactGroup group;

	GroupCheckListener(FavAdapter FavAdapter, ContactGroup g) {
		this.owner = FavAdapter;
		group = g;
	}

	@Override
	public void onClick(View v) {
		if (group.checked) {
			group.checked = false;
			group.setAllChecked(false);
			owner.self.notifyDataSetChanged();
			
		} else {
			group.checked = true;
			group.setAllChecked(true);
			owner.self.notifyDataSetChanged();
		}
	}
}
