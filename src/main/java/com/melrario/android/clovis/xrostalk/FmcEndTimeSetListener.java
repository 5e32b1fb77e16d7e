/*
 * Saves the end of the drop-in call time range picked in the dialog that FmcStartTimeSetListener
 * opens, refreshes the range summary and sends the whole range to the bound service. It shares
 * owner.exitPending with that start listener, so whether a call saves the time or only closes the
 * picker depends on how many calls both listeners have handled before it.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

//-----------------------------------------------------------------------------
// FmcEndTimeSetListener.
// A listener to handle the end time of the drop-in call time range
//-----------------------------------------------------------------------------

class FmcEndTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final lo_setup_fmc owner;
	FmcEndTimeSetListener( lo_setup_fmc o )
	{
		owner = o;
	}
	
	@Override
	public void onTimeSet( TimePicker tp, int hour, int minute )
	{											
		if( owner.exitPending ) 							// Every second call is ignored
		{
			// Resetting the flag lets the next call through; this branch only closes the picker
			// and leaves the settings unchanged.
			owner.exitPending = false;
			owner.timePickerDialog.dismiss();
			owner.timePickerDialog.cancel();
			owner.timePickerDialog.setCancelable( true );
		}
		else
		{
			owner.exitPending = true;
			owner.settings.setDropCallFinishHour( hour );		// Set end time
			owner.settings.setDropCallFinishMin( minute );
		    
			owner.dropInCallTimePref.setSummary(			// Update time range summary
				String.format( "%02d:%02d ~ %02d:%02d",
					owner.settings.getDropCallStartHour(), owner.settings.getDropCallStartMin(), 
					owner.settings.getDropCallFinishHour(), owner.settings.getDropCallFinishMin() ) );

			// With no bound service the range is kept only in local settings; any exception from
			// the remote call is dropped, so the saved range stays even when the service was not
			// updated.
			if( UCService.mainActivity.aidlService != null)	// Pass the new time range on
			{
				try
				{
					UCService.mainActivity.aidlService.setDropInCallTime(
							owner.settings.getDropCallStartHour(), owner.settings.getDropCallStartMin(),
							owner.settings.getDropCallFinishHour(), owner.settings.getDropCallFinishMin(), 
							owner.settings.isUseDropIncallException() );
				}
				catch ( Exception ex )
				{
				}
			}
			owner.timePickerDialog.dismiss();
			owner.timePickerDialog.cancel();
		}
	}
}
