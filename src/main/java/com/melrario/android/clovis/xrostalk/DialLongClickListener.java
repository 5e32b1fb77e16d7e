/*
 * Long press on the dial button that places a VoIP video call to the typed number. It refuses
 * while UCService.activeCallCount is non-zero, and it refuses to call the user's own number as
 * stored in prefs. In both cases a short toast explains why.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;
import android.widget.Toast;

class DialLongClickListener implements View.OnLongClickListener {
    final lo_phonebook activity;

    DialLongClickListener(lo_phonebook lo_phonebook) {
        this.activity = lo_phonebook;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View v) {
        if (UCService.activeCallCount == 0) {
            if (this.activity.dialText.getText().toString().length() > 0) {
                this.activity.dialedNumber = this.activity.dialText.getText().toString();
                this.activity.dialedNumber = this.activity.dialedNumber.replace("-", "");
                // The comparison uses the dash-stripped number, so typing 010-1234 matches a
                // stored 0101234.
                if (!this.activity.prefs.getPhoneNumber().equals(this.activity.dialedNumber)) {
                    try {
                        if (UCService.mainActivity.aidlService != null) {
                            // The true argument requests video. Exceptions are ignored, and the
                            // field is still cleared below.
                            UCService.mainActivity.aidlService.makeCall(this.activity.dialedNumber, true, "dial", "");
                        }
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.tong_msg120), 0).show();
                }
                // The field is cleared after a call attempt and after the own-number toast alike.
                this.activity.dialText.setText("");
                this.activity.searchLayout.setVisibility(4);
            }
        } else {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.tong_voip_msg2), 0).show();
        }
        return true;
    }
}
