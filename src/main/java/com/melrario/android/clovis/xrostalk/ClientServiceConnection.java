/*
 * Handles binding to a service for ClientActivity. On connect it wraps the binder in a Messenger,
 * stores it in the activity's static serviceMessenger and sends message 101 with the activity's
 * messenger as replyTo, so the service can answer. On disconnect it clears that static field.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

class ClientServiceConnection implements ServiceConnection {
	final ClientActivity activity;
	
	ClientServiceConnection(ClientActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The field is static, so it is shared by every ClientActivity instance, and each new
		// connection overwrites it.
		ClientActivity.serviceMessenger = new Messenger(service);
        Log.i(activity.className,"onServiceConnected: Attached");
        
        try {
            // Register this client with the service (101: MSG_REGISTER_CLIENT)
        	Message msg = Message.obtain(null, 101);
            msg.replyTo = activity.messenger; // Set reply address to be our messenger
            ClientActivity.serviceMessenger.send(msg);
        } catch (RemoteException e) {
            // Service has already crashed before we
            // could start talking to it  
            Log.e(activity.className,"MSG_REGISTER_CLIENT message failed");
        }
        
        Log.i(activity.className,"onServiceConnected: Finished");
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// The field stays null until the service connects again and onServiceConnected runs.
		ClientActivity.serviceMessenger = null;
		Log.i(activity.className,"onServiceDisconnected: Disconnected");
	}

}
