/*
 * Passes each message it receives to ClientTabActivity.handleServiceMessage. It keeps the activity
 * in a final field, and the HandlerLeak lint warning is suppressed for the class.
 */
package com.melrario.android.clovis.xrostalk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ClientTabHandler extends Handler {
	
	final ClientTabActivity activity;
	
	ClientTabHandler(ClientTabActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
    	activity.handleServiceMessage(msg);
    }
}
