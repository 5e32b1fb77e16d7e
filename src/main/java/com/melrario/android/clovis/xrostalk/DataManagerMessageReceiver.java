/*
 * Turns incoming chat and memo broadcasts into toasts on the data manager screen, passing kind 0
 * for chat or 1 for memo with the sender and text extras; other actions are ignored.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DataManagerMessageReceiver extends BroadcastReceiver {

	final lo_datamanager owner;
	
	DataManagerMessageReceiver(lo_datamanager owner){
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent){
		if ( intent.getAction().equals("com.melrario.android.clovis.action.IN_CHAT_MESSAGE") ){
			owner.showToast(0, intent.getStringExtra("from"), intent.getStringExtra("message"));
		} else if ( intent.getAction().equals("com.melrario.android.clovis.action.IN_MEMO_MESSAGE") ){
			owner.showToast(1, intent.getStringExtra("from"), intent.getStringExtra("message"));
		}
	}
}
