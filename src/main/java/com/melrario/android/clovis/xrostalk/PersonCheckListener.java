/*
 * The same toggle as the other person listeners, bound to FavAdapter rows: each click flips the
 * row's ListItem selected flag without asking the adapter to redraw.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class PersonCheckListener implements View.OnClickListener {
	final FavAdapter owner;
	
	private final ListItem person;

	PersonCheckListener(FavAdapter favAdapter, ListItem p) {
		this.owner = favAdapter;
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
