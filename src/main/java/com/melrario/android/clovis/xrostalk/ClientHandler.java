/*
 * Passes each message it receives to ClientActivity.handleServiceMessage, so the activity handles
 * replies delivered to this handler.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;

class ClientHandler extends Handler {
	
	final ClientActivity activity;
	
	ClientHandler(ClientActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
    	activity.handleServiceMessage(msg);
    }
}
