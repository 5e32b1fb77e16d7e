/*
 * Handles a pick from a three-item video size list. The chosen index is stored through
 * settings.setFmcVideoSize as a preference key string, and the shown summary is then refreshed.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.DialogInterface;

class VideoSizeClickListener implements DialogInterface.OnClickListener{	
	final lo_setup_voip_codec codecSetup;
	VideoSizeClickListener(lo_setup_voip_codec codecSetup){
		this.codecSetup = codecSetup;
	}
	public void onClick(DialogInterface dialog, int which) {  		
		// Index 0 stores the HD key, 1 VGA and 2 QVGA; any other value, such as a negative dialog
		// button constant, changes nothing.
		switch (which) {
		case 0: //HD						 
			codecSetup.settings.setFmcVideoSize("pref_preferred_video_size_hd_key");
			codecSetup.updateVideoSizeSummary();
			break;
		case 1: //VGA
			codecSetup.settings.setFmcVideoSize("pref_preferred_video_size_vga_key");
			codecSetup.updateVideoSizeSummary();
			break;
		case 2: //QVGA
			codecSetup.settings.setFmcVideoSize("pref_preferred_video_size_qvga_key");
			codecSetup.updateVideoSizeSummary();
			break;
		}
	}
}
