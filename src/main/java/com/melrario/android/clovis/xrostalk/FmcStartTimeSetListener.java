/*
 * Saves the start of the drop-in call time range, then opens a second 24-hour picker preset to the
 * stored finish time, whose result goes to owner.endTimeSetListener. The owner.exitPending flag it
 * toggles is the same one FmcEndTimeSetListener reads.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

//-----------------------------------------------------------------------------
// FmcStartTimeSetListener.
// A listener to handle the start time of the drop-in call time range
//-----------------------------------------------------------------------------

class FmcStartTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final lo_setup_fmc owner;
	FmcStartTimeSetListener( lo_setup_fmc o )
	{
		owner = o;
	}
	
	@Override
	public void onTimeSet( TimePicker tp, int hour, int minute )
	{
		if( owner.exitPending ) 							// Every second call is ignored
		{
			// This branch saves nothing and opens no dialog.
			owner.exitPending = false;
		}
		else
		{
			owner.exitPending = true;

			owner.settings.setDropCallStartHour( hour );		// Set start time
			owner.settings.setDropCallStartMin( minute );
			
			// The summary shows the new start beside the old finish, for example 09:30 ~ 18:00,
			// until the end picker saves.
			owner.dropInCallTimePref.setSummary(			// Update time range summary
				String.format( "%02d:%02d ~ %02d:%02d",
					owner.settings.getDropCallStartHour(), owner.settings.getDropCallStartMin(), 
					owner.settings.getDropCallFinishHour(), owner.settings.getDropCallFinishMin() ) );

			// Replacing owner.timePickerDialog lets the end listener dismiss this new picker
			// through the same field.
			owner.timePickerDialog = new TimePickerDialog( owner, owner.endTimeSetListener, 
					owner.settings.getDropCallFinishHour(), owner.settings.getDropCallFinishMin(), true );
			owner.timePickerDialog.setTitle( owner.getResources().getString( R.string.tong_msg216 ) );
			owner.timePickerDialog.show();
		}
	}
}
