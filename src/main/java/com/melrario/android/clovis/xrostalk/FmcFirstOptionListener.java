/*
 * Stores the incoming voice source picked in a choice dialog, refreshes its summary, forwards the
 * choice to the bound service and closes the dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

//-----------------------------------------------------------------------------
// FmcFirstOptionListener.
// A listener class to handle the incoming voice source choice
//-----------------------------------------------------------------------------

class FmcFirstOptionListener implements DialogInterface.OnClickListener
{
	final lo_setup_fmc owner;
	FmcFirstOptionListener( lo_setup_fmc o )
	{
		owner = o;
	}
	
	@Override
	public void onClick( DialogInterface dl, int which )
	{											// Handle click events
		// Only positions 0 to 2 are saved locally, and each position is stored as the source value
		// itself, so the list order must match the values the settings expect.
		switch( which )
		{
			case 0:
				owner.settings.setReceiveVoiceSource( 0 );
				owner.updateIncomingVoiceSourceSummary();
				break;
			case 1:
				owner.settings.setReceiveVoiceSource( 1 );
				owner.updateIncomingVoiceSourceSummary();
				break;
			case 2:
				owner.settings.setReceiveVoiceSource( 2 );
				owner.updateIncomingVoiceSourceSummary();
				break;
		}       
		if( UCService.mainActivity.aidlService != null)
		{
			try
			{
				// The position is sent unchanged, whether or not the switch matched it.
				UCService.mainActivity.aidlService.setIncomingVoiceSource( which );
			}
			catch ( Exception ex )
			{
			}
		}
		dl.dismiss();
	}
}
