/*
 * Click handler for SearchResultAdapter person checkboxes. Each click inverts the ListItem's
 * selected flag, and no refresh is requested because the CheckBox toggles its own display on a
 * click.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class SearchCheckListener implements View.OnClickListener {
	final SearchResultAdapter owner;
	
	private final ListItem person;

	SearchCheckListener(SearchResultAdapter searchResultAdapter, ListItem p) {
		this.owner = searchResultAdapter;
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
