/*
 * Shows fmcDialog, then asks UCService to send info; VoipSetupReceiver cancels the dialog on an
 * FMC info or FMC info error broadcast.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class VoipRefreshClickListener implements View.OnClickListener{
	final lo_setup_voip voipSetup;
	VoipRefreshClickListener(lo_setup_voip voipSetup){
		this.voipSetup=voipSetup;
	}
	public void onClick(View v) {
		voipSetup.fmcDialog.show();
		UCService.sendInfo();
	} 
}
