package com.melrario.android.clovis.xrostalk;

import android.app.AlertDialog;
import android.view.View;

//-----------------------------------------------------------------------------
// Repeat Dialog Opener
// A class to open the repeat settings dialog
//-----------------------------------------------------------------------------

class RepeatDialogOpener implements View.OnClickListener
{
	final lo_setup_alarmcall owner;
	RepeatDialogOpener( lo_setup_alarmcall o )          // Constructor
	{
		this.owner = o;
	}
	
	@Override
	public void onClick( View v ) 
	{													// Shows the repeat interval choices
		// Positions 0 to 7 must match the cases in RepeatChoiceListener. UCService.noticeRepeatIndex holds
		// the index of the current choice, and the dialog opens with that row checked.
		String[] repeatItems = new String[8];
		repeatItems[0] = owner.getResources().getString( R.string.tong_msg_once );
		repeatItems[1] = owner.getResources().getString( R.string.tong_msg_5 );
		repeatItems[2] = owner.getResources().getString( R.string.tong_msg_10 );   
		repeatItems[3] = owner.getResources().getString( R.string.tong_msg_15 );
		repeatItems[4] = owner.getResources().getString( R.string.tong_msg_30 );
		repeatItems[5] = owner.getResources().getString( R.string.tong_msg_60 );
		repeatItems[6] = owner.getResources().getString( R.string.tong_msg_300 );
		repeatItems[7] = owner.getResources().getString( R.string.tong_msg_repeat );

		new AlertDialog.Builder( owner )
			.setTitle( owner.getResources().getString( R.string.tong_msg_notice_repeat ) )
			.setSingleChoiceItems( repeatItems, UCService.noticeRepeatIndex, new RepeatChoiceListener(this) )
			.show();
	}
}
