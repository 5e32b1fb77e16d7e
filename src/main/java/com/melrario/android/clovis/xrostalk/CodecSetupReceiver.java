/*
 * Forwards incoming chat and memo broadcasts to the lo_setup_voip_codec instance it was built
 * with, which shows a toast carrying the intent's from and message extras; broadcasts with any
 * other action are ignored.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CodecSetupReceiver  extends BroadcastReceiver{		
	final lo_setup_voip_codec codecSetup;
	
	CodecSetupReceiver(lo_setup_voip_codec codecSetup){
		this.codecSetup = codecSetup;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
        // The first argument to showToast is 0 for a chat broadcast and 1 for a memo broadcast.
        if(intent.getAction().equals("com.melrario.android.clovis.action.IN_CHAT_MESSAGE")){
        	codecSetup.showToast(0,intent.getStringExtra("from"), intent.getStringExtra("message"));
        }
        else
        if(intent.getAction().equals("com.melrario.android.clovis.action.IN_MEMO_MESSAGE")){
        	codecSetup.showToast(1,intent.getStringExtra("from"), intent.getStringExtra("message"));
        }
	}
}
