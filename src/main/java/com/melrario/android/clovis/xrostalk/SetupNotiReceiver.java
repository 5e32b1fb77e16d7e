/*
 * Relays incoming chat and memo broadcasts to its lo_setup_noti owner, which shows a toast with
 * the from and message extras; kind 0 means chat, kind 1 memo, and other actions are ignored.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SetupNotiReceiver  extends BroadcastReceiver{
	final lo_setup_noti owner;
	SetupNotiReceiver(lo_setup_noti owner){
		this.owner = owner;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.melrario.android.clovis.action.IN_CHAT_MESSAGE")){
        	owner.showToast(0,intent.getStringExtra("from"), intent.getStringExtra("message"));
        }
        else
        if(intent.getAction().equals("com.melrario.android.clovis.action.IN_MEMO_MESSAGE")){
        	owner.showToast(1,intent.getStringExtra("from"), intent.getStringExtra("message"));
        }
	}
}
