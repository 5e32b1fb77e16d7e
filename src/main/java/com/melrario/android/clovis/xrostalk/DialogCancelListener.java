/*
 * Dialog button handler that cancels its dialog; cancel runs the dialog's cancel listener, if any,
 * and then dismisses it.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final lo_person_detail activity;

    DialogCancelListener(lo_person_detail lo_person_detail) {
        this.activity = lo_person_detail;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
