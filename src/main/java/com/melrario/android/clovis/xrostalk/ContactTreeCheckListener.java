/*
 * Click handler for a person checkbox in OrganizationAdapter. Each click flips that ListItem's
 * selected flag, which the adapter reads back when it next draws the row.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class ContactTreeCheckListener implements View.OnClickListener {
	final OrganizationAdapter owner;
	
	private final ListItem person;

	ContactTreeCheckListener(OrganizationAdapter organizationAdapter, ListItem p) {
		this.owner = organizationAdapter;
		person = p;
	}

	@Override
	public void onClick(View v) {
		if (person.selected) {
			person.selected = false;
		} else {
			person.selected = true;
		}
	}
	
}
