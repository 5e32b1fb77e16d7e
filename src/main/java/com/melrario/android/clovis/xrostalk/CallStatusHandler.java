/*
 * Handler that updates the phonebook screen's status icon from posted messages. Only what 0 is
 * handled: arg1 selects status 0, 1 or 2, each with its own string and drawable. Status 2 also
 * spins the icon with a rotate animation, while every other status clears any running animation.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

class CallStatusHandler extends Handler {
    final lo_phonebook activity;

    CallStatusHandler(lo_phonebook lo_phonebook) {
        this.activity = lo_phonebook;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        int res;
        String desc;
        // Messages with any other what value are ignored.
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case 0:
                        desc = this.activity.getResources().getString(R.string.tong_msg225);
                        res = R.drawable.phonebook_indicatebar_fmc_stat_disconnt;
                        break;
                    case 1:
                        desc = this.activity.getResources().getString(R.string.tong_msg223);
                        res = R.drawable.phonebook_indicatebar_fmc_stat_connt;
                        break;
                    case 2:
                        desc = this.activity.getResources().getString(R.string.tong_msg224);
                        res = R.drawable.image_for_rotation2;
                        break;
                    // An unknown arg1 falls back to an empty description and resource 0.
                    default:
                        desc = "";
                        res = 0;
                        break;
                }
                // Icon visibility follows activity.fmcStatusVisible. The value 4 is INVISIBLE, so
                // the icon keeps its space in the layout when hidden.
                if (this.activity.fmcStatusVisible) {
                    this.activity.fmcStatusIcon.setVisibility(0);
                } else {
                    this.activity.fmcStatusIcon.setVisibility(4);
                }
                this.activity.fmcStatusIcon.setImageResource(res);
                // Clearing the animation for the other states stops an earlier rotation from
                // carrying on over the new image.
                if (msg.arg1 == 2) {
                    this.activity.fmcStatusIcon.startAnimation(AnimationUtils.loadAnimation(UCService.phonebookScreen, R.anim.rotate));
                    return;
                } else {
                    this.activity.fmcStatusIcon.clearAnimation();
                    return;
                }
            default:
                return;
        }
    }
}
