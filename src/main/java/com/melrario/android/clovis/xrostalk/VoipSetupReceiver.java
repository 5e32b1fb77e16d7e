/*
 * Reacts to broadcasts for lo_setup_voip. An FMC info result fills three preference summaries from
 * settings, hides the refresh button and closes the progress dialog. An FMC info error only closes
 * the dialog. Chat and memo messages show a toast of kind 0 or 1.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

class VoipSetupReceiver  extends BroadcastReceiver{
	final lo_setup_voip voipSetup;
	VoipSetupReceiver(lo_setup_voip voipSetup){
		this.voipSetup = voipSetup;
	}
		
	public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.melrario.android.clovis.action.IN_FMCINFO_MESSAGE")){
        	// The summaries are read from voipSetup.settings rather than the intent, so settings
        	// must already hold the new values when this broadcast arrives.
        	voipSetup.findPreference("voip_number").setSummary(voipSetup.settings.getFcnbr());
        	voipSetup.findPreference("voip_domain").setSummary(voipSetup.settings.getFcdmn());
        	voipSetup.findPreference("voip_proxy_serverip").setSummary(voipSetup.settings.getFcsrp());
        	
        	// Hiding the refresh button after a successful fetch removes the way to request the
        	// info again from this screen.
        	Button gb = (Button)voipSetup.findViewById(R.id.lo_setup_voip_refresh_fmc);
        	gb.setVisibility(View.GONE);
        	voipSetup.fmcDialog.cancel();
        }
        else if(intent.getAction().equals("com.melrario.android.clovis.action.IN_FMCINFO_ERROR")){
        	voipSetup.fmcDialog.cancel();
        }
        else if(intent.getAction().equals("com.melrario.android.clovis.action.IN_CHAT_MESSAGE")){
        	voipSetup.showToast(0,intent.getStringExtra("from"), intent.getStringExtra("message"));
        }
        else if(intent.getAction().equals("com.melrario.android.clovis.action.IN_MEMO_MESSAGE")){
        	voipSetup.showToast(1,intent.getStringExtra("from"), intent.getStringExtra("message"));
        }
	}
}
