/*
 * When a search result is tapped, reads the number from the row's view tagged number and puts its
 * formatted form in the dial field. It then looks up the contact when the raw number has at least
 * four characters, and hides the search popup.
 */
package com.melrario.android.clovis.xrostalk;

import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final PhoneSearchDialog dialog;

    SearchResultItemClickListener(PhoneSearchDialog phoneSearchDialog) {
        this.dialog = phoneSearchDialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
        String number = ((TextView) view.findViewWithTag("number")).getText().toString();
        String number2 = PhoneNumberUtils.formatNumber(number);
        this.dialog.activity.dialText.setText(number2);
        // Here the raw text keeps any dashes, so 12-3 already counts as four characters.
        if (number.length() >= 4) {
            this.dialog.activity.lookupContact(number);
        } else {
            this.dialog.activity.searchLayout.setVisibility(4);
        }
        this.dialog.activity.popupDialog.hide();
    }
}
