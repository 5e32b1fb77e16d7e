/*
 * Handles binding to a service for ClientTabActivity, in the same way as the ClientActivity
 * connection. On connect it stores a Messenger for the binder in the static
 * ClientTabActivity.serviceMessenger and registers with message 101. That message carries the
 * activity's messenger as replyTo, giving the service a reply address. On disconnect it sets the
 * static field back to null.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

class ClientTabServiceConnection implements ServiceConnection {
	final ClientTabActivity activity;
	
	ClientTabServiceConnection(ClientTabActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Being static, this Messenger is shared by all ClientTabActivity instances, and the most
		// recent connection replaces it.
		ClientTabActivity.serviceMessenger = new Messenger(service);
        Log.i(activity.className,"onServiceConnected: Attached");
        
        try {
            // Register this client with the service (101: MSG_REGISTER_CLIENT)
        	Message msg = Message.obtain(null, 101);
            msg.replyTo = activity.messenger; // Set reply address to be our messenger
            ClientTabActivity.serviceMessenger.send(msg);
        } catch (RemoteException e) {
            // Service has already crashed before we
            // could start talking to it  
            Log.e(activity.className,"MSG_REGISTER_CLIENT message failed");
        }
        
        Log.i(activity.className,"onServiceConnected: Finished");
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// The field remains null until a later connection runs onServiceConnected again.
		ClientTabActivity.serviceMessenger = null;
		Log.i(activity.className,"onServiceDisconnected: Disconnected");
	}

}
