package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class NoticePeriodChoiceListener
    implements android.content.DialogInterface.OnClickListener
{

    final NoticePeriodClickListener owner;

    NoticePeriodChoiceListener(NoticePeriodClickListener noticeperiodclicklistener)
    {
        super();
        owner = noticeperiodclicklistener;
    }

    // Stores the chosen period in seconds and its list index
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Index to seconds: 0 is 30, 1 is 60, 2 is 300, 3 is 1800 and 4 is 3600. noticePeriodIndex keeps the
        // index so the same row is checked next time. Other indexes change nothing.
        switch (i)
        {
        case 0:
            owner.owner.prefs.setNoticePeriod(30);
            UCService.noticePeriodIndex = 0;
            owner.owner.updatePeriodLabel();
            break;

        case 1:
            owner.owner.prefs.setNoticePeriod(60);
            UCService.noticePeriodIndex = 1;
            owner.owner.updatePeriodLabel();
            break;

        case 2:
            owner.owner.prefs.setNoticePeriod(300);
            UCService.noticePeriodIndex = 2;
            owner.owner.updatePeriodLabel();
            break;

        case 3:
            owner.owner.prefs.setNoticePeriod(1800);
            UCService.noticePeriodIndex = 3;
            owner.owner.updatePeriodLabel();
            break;

        case 4:
            owner.owner.prefs.setNoticePeriod(3600);
            UCService.noticePeriodIndex = 4;
            owner.owner.updatePeriodLabel();
            break;

        default:
            break;
        }
        // Single-choice lists do not close on a tap, so the dialog is dismissed here.
        dialoginterface.dismiss();
    }
}
