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
		// The skipped branch resets the shared flag and closes the picker without saving anything.
		if( owner.exitPending ) 							// Every second call is ignored
		{
			owner.exitPending = false;
			owner.timePickerDialog.dismiss();
			owner.timePickerDialog.cancel();
			owner.timePickerDialog.setCancelable( true );
		}
		else
		{
			owner.exitPending = true;
			// Saves locally before calling the service, so the setting persists when the service
			// is absent or the call throws, and that exception is dropped.
			owner.settings.setDropInEndHour( hour );		// Set end time
			owner.settings.setDropInEndMinute( minute );
		    
			owner.dropInCallTimePref.setSummary(			// Update time range summary
				String.format( "%02d:%02d ~ %02d:%02d",
					owner.settings.getDropInStartHour(), owner.settings.getDropInStartMinute(), 
					owner.settings.getDropInEndHour(), owner.settings.getDropInEndMinute() ) );

			// The service receives start, end and the drop-in call option together, not just the
			// end time.
			if( UCService.mainActivity.remoteService != null)	// Pass the new time range on
			{
				try
				{
					UCService.mainActivity.remoteService.setDropInCallTime(
							owner.settings.getDropInStartHour(), owner.settings.getDropInStartMinute(),
							owner.settings.getDropInEndHour(), owner.settings.getDropInEndMinute(), 
							owner.settings.getDropInCallOption() );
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
