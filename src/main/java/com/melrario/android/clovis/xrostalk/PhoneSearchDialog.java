/*
 * Dialog that lists device contacts whose phone number contains the given digits. searchContacts
 * queries the contacts provider and binds the cursor to the result list. Item clicks and the
 * cancel button are handled by listeners that reach back through the activity field.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.ListView;

public class PhoneSearchDialog extends Dialog {
    Button cancelButton = null;
    ListView resultList = null;
    final lo_phonebook activity;

    public PhoneSearchDialog(lo_phonebook activity, Context context, int Theme_translucent_NoTitleBar) {
        super(context, Theme_translucent_NoTitleBar);
        this.activity = activity;
        setContentView(R.layout.dialog_search_phonebook);
        this.resultList = (ListView) findViewById(R.id.fontlist);
        // Choice mode 1 is single choice.
        this.resultList.setChoiceMode(1);
        this.resultList.setOnItemClickListener(new SearchResultItemClickListener(this));
        this.cancelButton = (Button) findViewById(R.id.dlg_cancel);
        this.cancelButton.setOnClickListener(new SearchCancelClickListener(this));
    }

    public void searchContacts(String number) {
        // data1 is the number column for phone rows, and the % wrapping makes this a substring
        // match. For example, 1234 matches a stored 010-1234-5678 only because those digits sit
        // together between the dashes.
        Cursor cursor = this.activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, this.activity.contactProjection, "data1 LIKE ?", new String[]{"%" + number + "%"}, null);
        cursor.moveToFirst();
        ContactSearchAdapter adapter = new ContactSearchAdapter(this.activity, cursor);
        this.resultList.setAdapter(adapter);
    }
}
