/*
 * Handles a tap in the repeat interval dialog opened by RepeatDialogOpener: it stores a value for
 * the tapped row, then refreshes the owner's repeat label and closes the dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

/**
 * Saves the picked repeat option and keeps UCService.noticeRepeatIndex equal to the list position, so the
 * next dialog shows it checked.
 */
class RepeatChoiceListener implements DialogInterface.OnClickListener 
{
	final RepeatDialogOpener parent;
	RepeatChoiceListener( RepeatDialogOpener parent )
	{
		this.parent = parent;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) 
	{
		// The stored value and the index differ, for example position 4 stores 30 in prefs but
		// sets noticeRepeatIndex to 4, so both must change together when a row is added or moved;
		// position 7 stores -1. A position outside 0 to 7 changes nothing but still closes the
		// dialog.
		switch( which )
		{
			case 0:
				parent.owner.prefs.setNoticeRepeat( 0 );
			    UCService.noticeRepeatIndex = 0;
			    parent.owner.updateRepeatLabel();
				break;
			case 1:
				parent.owner.prefs.setNoticeRepeat( 5 );
			    UCService.noticeRepeatIndex = 1;
			    parent.owner.updateRepeatLabel();
				break;
			case 2:
				parent.owner.prefs.setNoticeRepeat( 10 );
			    UCService.noticeRepeatIndex = 2;
			    parent.owner.updateRepeatLabel();
				break;
			case 3:
				parent.owner.prefs.setNoticeRepeat( 15 );
			    UCService.noticeRepeatIndex = 3;
			    parent.owner.updateRepeatLabel();
				break;
			case 4:
				parent.owner.prefs.setNoticeRepeat( 30 );
			    UCService.noticeRepeatIndex = 4;
			    parent.owner.updateRepeatLabel();
				break;
			case 5:
				parent.owner.prefs.setNoticeRepeat( 60 );
			    UCService.noticeRepeatIndex = 5;
			    parent.owner.updateRepeatLabel();
				break;
			case 6:
				parent.owner.prefs.setNoticeRepeat( 300 );
			    UCService.noticeRepeatIndex = 6;
			    parent.owner.updateRepeatLabel();
				break;
			case 7:
				parent.owner.prefs.setNoticeRepeat( -1 );
			    UCService.noticeRepeatIndex = 7;
			    parent.owner.updateRepeatLabel();
				break;
		}
		// RepeatDialogOpener builds a new dialog on each click, so this one is dismissed rather
		// than kept.
		dialog.dismiss();
	}
}
