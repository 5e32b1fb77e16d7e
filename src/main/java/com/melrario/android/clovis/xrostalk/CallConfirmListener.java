/*
 * Dialog button handler that asks the VoIP service to prepare for a cellular call, then dials the
 * detail screen's mobile number with a fixed suffix through the system call action, and finally
 * closes that screen.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;

class CallConfirmListener implements DialogInterface.OnClickListener {
    final lo_person_detail activity;

    CallConfirmListener(lo_person_detail lo_person_detail) {
        this.activity = lo_person_detail;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // A RemoteException is only logged, so the call below is placed even when preparation
        // fails.
        try {
            UCService.mainActivity.aidlService.prepareCellularCall();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.activity.mobileNumber.toString() + "#your_flag"));
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
