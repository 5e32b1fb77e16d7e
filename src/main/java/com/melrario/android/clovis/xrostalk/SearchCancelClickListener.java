/*
 * Cancel button handler for the contact search dialog. It hides the activity's popupDialog, which
 * it reaches through the dialog's activity field.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class SearchCancelClickListener implements View.OnClickListener {
    final PhoneSearchDialog dialog;

    SearchCancelClickListener(PhoneSearchDialog phoneSearchDialog) {
        this.dialog = phoneSearchDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.dialog.activity.popupDialog.hide();
    }
}
