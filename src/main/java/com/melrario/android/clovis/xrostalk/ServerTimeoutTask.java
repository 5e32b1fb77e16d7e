/*
 * Timer task that reports a server error through handleErrorOrExit, using two resource strings
 * joined by CRLF, unless reconnectTimer has been cleared.
 */
package com.melrario.android.clovis.xrostalk;

import java.util.TimerTask;

class ServerTimeoutTask extends TimerTask {
	
	final MainActivity activity;
	
	ServerTimeoutTask(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if( activity.reconnectTimer != null) {
			activity.handleErrorOrExit("Error",  activity.getResources().getString(R.string.tong_server_msg1) + "\r\n" +  activity.getResources().getString(R.string.tong_server_msg2));
		}
	}
}
