/*
 * Handles a pick from a list of numbers inside an alert dialog. The chosen number is formatted
 * into the dial field, a contact lookup runs when the dash-free number is at least four
 * characters, and the dialog is cancelled.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class NumberPickItemClickListener implements AdapterView.OnItemClickListener {
    final lo_phonebook activity;
    private final AlertDialog dialog;

    NumberPickItemClickListener(lo_phonebook lo_phonebook, AlertDialog dialog2) {
        this.activity = lo_phonebook;
        this.dialog = dialog2;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
        // The adapter's items must be Strings, because any other type throws ClassCastException at
        // this cast.
        String number = (String) ((Adapter) adapterView.getAdapter()).getItem(index);
        this.activity.dialText.setText(PhoneNumberUtils.formatNumber(number));
        String number2 = number.replace("-", "");
        if (number2.length() >= 4) {
            this.activity.lookupContact(number2);
        } else {
            this.activity.searchLayout.setVisibility(4);
        }
        this.dialog.cancel();
    }
}
