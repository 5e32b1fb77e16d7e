/*
 * On a long press, reads the room id, name, member ids and member names from the row's tagged
 * TextViews and hands them to the owner's showOptions.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final lo_record_message owner;

	MessageItemLongClickListener(lo_record_message owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		try {
			owner.showOptions(
					((TextView) view.findViewWithTag("roomid")).getText()
							.toString(), ((TextView) view.findViewWithTag("name"))
							.getText().toString(),
					((TextView) view.findViewWithTag("org_jids")).getText()
							.toString(), ((TextView) view.findViewWithTag("org_names"))
							.getText().toString());
		} catch (Exception e) {

		}
		// The press is consumed even when reading the row failed and the error was swallowed
		// above, so no item click follows.
		return true;
	}
}
