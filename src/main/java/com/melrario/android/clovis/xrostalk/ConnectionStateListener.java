/*
 * Reacts to connectivity changes reported as integer codes and keeps the last code in the
 * activity's pendingRequestCode. A repeated code is ignored. A later change to code 0 drops the
 * XMPP connection, asks the service to reconnect to the stored server and arms a timeout.
 */
package com.melrario.android.clovis.xrostalk;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.melrario.android.common.NetworkChangeListener;

import java.util.Timer;

class ConnectionStateListener implements NetworkChangeListener {

	final MainActivity activity;
	
	ConnectionStateListener(MainActivity ma) {
		activity = ma;
	}
	
	@Override
	public void onConnectionChanged(int code, NetworkInfo.State state) {	        	
		if (activity.pendingRequestCode == code) {
			return;
		}
		
		// -1 means no code has been seen yet, so the first report only sets a baseline.
		if (activity.pendingRequestCode == -1) {
			activity.pendingRequestCode = code;
			
		} else {
			activity.pendingRequestCode = code;
			// Only a change to 0 triggers any work; any other new code is just stored.
			if (activity.pendingRequestCode == 0) {
				
				if (UCService.xmppConnection != null) {
					UCService.xmppConnection.disconnect();
				}
				UCService.xmppConnection = null;
				activity.cancelReconnectTimer();
				
				Log.v("TAG_TONGYANG", "MSG_SERVER_DISCONNECT");
				
				Log.v("TAG_TONGYANG", "MSG_SERVER_DISCONNECT_RECONNECT");
				
    			Bundle bundle = new Bundle();
    			bundle.putString("ip", UCService.serverAddr);
    			bundle.putInt("port", UCService.xmppPort);
    			activity.sendMessageToService(103, 1, 0, bundle);
				
				if (activity.reconnectTimer == null) {
					activity.reconnectTimer = new Timer();
				}
				// ServerTimeoutTask runs once, 10000 ms (10 s) later.
				activity.reconnectTimer.schedule(new ServerTimeoutTask(activity), 10000L);
			}
		}
		System.out.println("aa");
	}
}
