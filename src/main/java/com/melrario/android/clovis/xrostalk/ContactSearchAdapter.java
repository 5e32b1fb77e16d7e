/*
 * Binds a contacts cursor to rows inflated from row_search_phonebook: newView builds each row
 * without attaching it, and bindView fills the views tagged name and number from the cursor's
 * current record.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class ContactSearchAdapter extends CursorAdapter {

	public ContactSearchAdapter(Context context, Cursor cursor) {
		super(context, cursor);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView nameTextView = (TextView) view.findViewWithTag("name");
		TextView telTextView = (TextView) view.findViewWithTag("number");

		// Column indexes are looked up by name for every row, so the cursor must carry both the
		// display name and the phone number columns.
		String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
		String number = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
		nameTextView.setText(name);
		telTextView.setText(number);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing false keeps the row detached, since the list view attaches it itself.
		View view = inflater.inflate(R.layout.row_search_phonebook, parent, false);
		return view;
	}
}
