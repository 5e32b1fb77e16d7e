/*
 * Stores the outgoing voice source picked in a choice dialog, refreshes its summary, forwards the
 * choice to the bound service and closes the dialog.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

//-----------------------------------------------------------------------------
// FmcSecondOptionListener.
// A listener class to handle the outgoing voice source choice
//-----------------------------------------------------------------------------

class FmcSecondOptionListener implements DialogInterface.OnClickListener
{
	final lo_setup_fmc owner;
	FmcSecondOptionListener( lo_setup_fmc o )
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
				owner.settings.setSendVoiceSource( 0 );
				owner.updateOutgoingVoiceSourceSummary();
				break;
	        case 1:
				owner.settings.setSendVoiceSource( 1 );
	           	owner.updateOutgoingVoiceSourceSummary();
				break;
	        case 2:
				owner.settings.setSendVoiceSource( 2 );
				owner.updateOutgoingVoiceSourceSummary();
				break;
	    }
		if( UCService.mainActivity.aidlService != null)
		{
			try
			{
				// The position is sent unchanged, whether or not the switch matched it.
				UCService.mainActivity.aidlService.setOutgoingVoiceSource( which );
			}
			catch ( Exception ex )
			{
			}
		}
		dl.dismiss();
	}
}
