/*
 * Stops an alert shown through the owner: it releases the wake lock, stops the player and
 * vibration, dismisses owner.dialog.dialog, opens the target screen, calls finish on owner.dialog,
 * clears UCService.dialogScreen and cancels the C2dm_Dialog timers.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

//-----------------------------------------------------------------------------
// Stop Service Click Listener
// Stops the alert and closes the dialog
//-----------------------------------------------------------------------------

class StopServiceClickListener implements View.OnClickListener
{
	final LockC2dmDialog owner;
	StopServiceClickListener( LockC2dmDialog o )
	{
		owner = o;
	}

	@Override
	public void onClick( View v ) 
	{
		WakeLockHelper.releaseWakeLock();
		owner.player.stop();
		owner.vibrator.cancel();
		owner.dialog.dialog.dismiss();
		owner.openTargetScreen();
		owner.dialog.finish();
		UCService.dialogScreen = null;
		C2dm_Dialog.cancelTimers();
	}
}
