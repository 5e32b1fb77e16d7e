/*
 * Applies the lock type picked in a choice dialog: it saves it in settings, copies it into the
 * static UCService.lockType, refreshes the summary, forwards it to the bound service and closes
 * the dialog. The dialog position is used directly as the lock type value, so positions 0 to 6
 * must keep the same order as the values.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

//-----------------------------------------------------------------------------
// LockTypeClickListener.
// A listener class to handle click event in Lock Type dialog
//-----------------------------------------------------------------------------

class LockTypeClickListener implements DialogInterface.OnClickListener
{
	final lo_setup_lock_type owner;
	LockTypeClickListener( lo_setup_lock_type o )
	{
		owner = o;
	}
	
	@Override
	public void onClick( DialogInterface dl, int which )
	{											// Handle click events
		// Settings and UCService.lockType are updated together, so code reading the static field
		// sees the same value as the stored setting; a position outside 0 to 6 changes neither.
		switch( which )
		{
			case 0:
	        	 owner.settings.setLockType( 0 );
	        	 UCService.lockType = 0;
	        	 owner.updateLockTypeSummary();
				break;
	        case 1:
	        	 owner.settings.setLockType( 1 );
	        	 UCService.lockType = 1;
	        	 owner.updateLockTypeSummary();
				break;
	        case 2:
	        	 owner.settings.setLockType( 2 );
	        	 UCService.lockType = 2;
	        	 owner.updateLockTypeSummary();
				break;
	        case 3:
	        	 owner.settings.setLockType( 3 );
	        	 UCService.lockType = 3;
	        	 owner.updateLockTypeSummary();
		       	break;
	        case 4:
	        	 owner.settings.setLockType( 4 );
	        	 UCService.lockType = 4;
	        	 owner.updateLockTypeSummary();
	     	    break;
	        case 5:
	        	 owner.settings.setLockType( 5 );
	        	 UCService.lockType = 5;
	        	 owner.updateLockTypeSummary();
	    	    break;
	        case 6:
	        	 owner.settings.setLockType( 6 );
	        	 UCService.lockType = 6;
	        	 owner.updateLockTypeSummary();
	       	     break;
	    }
		if( UCService.mainActivity.aidlService != null)
		{
			try
			{
				// The position goes to the service unchanged; exceptions from the call are
				// dropped, leaving the local change in place.
				UCService.mainActivity.aidlService.setLockType( which );
			}
			catch ( Exception ex )
			{
			}
		}
		dl.dismiss();
	}
}
