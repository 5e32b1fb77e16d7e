/*
 * On click, searches device contacts for the dialed digits with dashes removed and shows the
 * search popup. An empty dial field does nothing.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class DialClickListener implements View.OnClickListener {
    final lo_phonebook activity;

    DialClickListener(lo_phonebook lo_phonebook) {
        this.activity = lo_phonebook;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.dialText.getText().toString().length() > 0) {
            this.activity.popupDialog.searchContacts(this.activity.dialText.getText().toString().replace("-", ""));
            this.activity.popupDialog.show();
        }
    }
}
