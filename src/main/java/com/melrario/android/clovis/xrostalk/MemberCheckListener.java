/*
 * Click handler that flips a contact's selected flag, the state GroupManager later counts and
 * serializes.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class MemberCheckListener implements View.OnClickListener {
	private final ListItem member;
	final ContactAdapter adapter;
	
	MemberCheckListener(ContactAdapter original, ListItem item) {
		adapter = original;
		member = item;
	}
	
	@Override
	public void onClick(View view) {
		if (member.selected)
			member.selected = false;
		else
			member.selected = true;
	}
}
