/*
 * Relays incoming chat and memo broadcasts to lo_versioninfo, which shows a toast with the from
 * and message extras; kind 0 means chat, kind 1 memo, and other actions are ignored.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VersionInfoReceiver extends BroadcastReceiver{
	final lo_versioninfo versionInfo;
	VersionInfoReceiver(lo_versioninfo versionInfo){
		this.versionInfo = versionInfo;
	}	
	public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.melrario.android.clovis.action.IN_CHAT_MESSAGE")){
        	versionInfo.showToast(0,intent.getStringExtra("from"), intent.getStringExtra("message"));
        }
        else
        if(intent.getAction().equals("com.melrario.android.clovis.action.IN_MEMO_MESSAGE")){
        	versionInfo.showToast(1,intent.getStringExtra("from"), intent.getStringExtra("message"));
        }
	}
}
