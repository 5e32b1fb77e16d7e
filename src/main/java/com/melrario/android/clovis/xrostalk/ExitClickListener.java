/*
 * On tap, closes the incoming dialog. It releases the wake lock, stops the player and the
 * vibrator, and dismisses and finishes the dialog. It then clears UCService.dialogScreen and
 * cancels the C2dm_Dialog timers.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class ExitClickListener implements View.OnClickListener{
	final LockC2dmDialog callState;
	ExitClickListener(LockC2dmDialog callState){
		this.callState=callState;
	}
	public void onClick(View v) {
		WakeLockHelper.releaseWakeLock();
		callState.player.stop();    
        callState.vibrator.cancel();
        callState.dialog.dialog.dismiss();
        callState.dialog.finish();         
        UCService.dialogScreen = null;
        C2dm_Dialog.cancelTimers();
	} 
}
