/*
 * Base tab activity that talks to UCService through Messengers. doBindService starts and binds the
 * service. sendMessageToService sends requests whose replyTo points at this activity's
 * ClientTabHandler, and doUnbindService signs off and unbinds. The service Messenger is static, so
 * every subclass shares one.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.TabActivity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public abstract class ClientTabActivity extends TabActivity {
	final String className = getClass().getName();
	ClientTabHandler handler = new ClientTabHandler(this);
	final Messenger messenger = new Messenger(handler);
	static Messenger serviceMessenger = null;
	boolean isBound;
	private ServiceConnection serviceConnection = new ClientTabServiceConnection(this);
	
	void doBindService() {
		Intent intent = new Intent(this, UCService.class);
		// The service is started as well as bound, with bind flags 0, so binding does not create
		// it and it keeps running after unbinding.
		startService(intent);
		isBound = bindService(intent, serviceConnection, 0);
		Log.i(className, "doBindService: binding - OK");
	}
	
	public void sendMessageToService(int what, int arg1, int arg2, Bundle add) {
		Log.d(className, "Enter SendMessageToService");
		// Until serviceMessenger is assigned, messages are dropped with only a log entry.
		if (serviceMessenger == null) {
			Log.e(className, "SendMessageToService - no service");
			return;
		}
		try {			
			Message msg1 = Message.obtain(null, what, arg1, arg2, add);
			msg1.replyTo = messenger;
			serviceMessenger.send(msg1);
		}
		catch (RemoteException e) {
			e.printStackTrace();
			Log.e(className, "send msg to service", e);
		}
		Log.d(className, "Leave SendMessageToService");
	}
	
    abstract void handleServiceMessage(Message msg);
	
	void doUnbindService() {
		if (isBound) {
			if (serviceMessenger != null) {
				try {    					
					// A what-102 message carrying replyTo goes out before unbinding. A send
					// failure is ignored and unbinding still happens.
					Message msg1 = Message.obtain(null, 102);
					msg1.replyTo = messenger;
					serviceMessenger.send(msg1);
				} catch (RemoteException e) {}
			}
			unbindService(serviceConnection);
			isBound = false;
			Log.i(className, "doUnbindService: unbinding - OK");
		}
	}
}
