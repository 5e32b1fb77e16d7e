/*
 * Copies the contact number field into the dial field in locale formatting. It then looks up a
 * matching contact once the dash-free number has at least four characters, and hides the search
 * layout for shorter numbers.
 */
package com.melrario.android.clovis.xrostalk;

import android.telephony.PhoneNumberUtils;
import android.view.View;

class NumberFormatClickListener implements View.OnClickListener {
    final lo_phonebook activity;

    NumberFormatClickListener(lo_phonebook lo_phonebook) {
        this.activity = lo_phonebook;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        String number = PhoneNumberUtils.formatNumber(this.activity.contactNumberText.getText().toString());
        this.activity.dialText.setText(number);
        // The length check uses the raw field text without dashes, not the formatted copy, so
        // 12-34 gives 1234 and triggers a lookup.
        String number2 = this.activity.contactNumberText.getText().toString().replace("-", "");
        if (number2.length() >= 4) {
            this.activity.lookupContact(number2);
        } else {
            this.activity.searchLayout.setVisibility(4);
        }
    }
}
