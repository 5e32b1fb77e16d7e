/*
 * Opens a single-choice dialog of five notice periods for the alarm-call setup screen. The row
 * stored in UCService.noticePeriodIndex is preselected. The choice goes to
 * NoticePeriodChoiceListener, which saves the period and refreshes the label through this
 * listener's owner. Each click builds a new dialog from the string resources.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.view.View;

class NoticePeriodClickListener
    implements android.view.View.OnClickListener
{

    final lo_setup_alarmcall owner;

    NoticePeriodClickListener(lo_setup_alarmcall setupAlarmCall)
    {
        super();
        owner = setupAlarmCall;
    }

    public void onClick(View view)
    {
        // The order must match NoticePeriodChoiceListener: index 0 is 30 s, up to index 4 at 3600
        // s. UCService.noticePeriodIndex picks the preselected row.
        String items[] = {
            owner.getResources().getString(R.string.tong_msg_30),
            owner.getResources().getString(R.string.tong_msg_60),
            owner.getResources().getString(R.string.tong_msg_300),
            owner.getResources().getString(R.string.tong_msg_1800),
            owner.getResources().getString(R.string.tong_msg_3600)
        };
        (new AlertDialog.Builder(owner)).setTitle(owner.getResources().getString(R.string.tong_msg_notice_period)).setSingleChoiceItems(items, UCService.noticePeriodIndex, new NoticePeriodChoiceListener(this)).show();
    }
}
