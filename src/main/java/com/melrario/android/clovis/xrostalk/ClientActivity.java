/*
 * Abstract activity base that pairs a Messenger wrapping ClientHandler, for replies, with a
 * service Messenger in a static field shared by every subclass. Subclasses implement
 * handleServiceMessage.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;

public abstract class ClientActivity extends Activity {
	final String className = getClass().getName();
	ClientHandler handler = new ClientHandler(this);
	final Messenger messenger = new Messenger(handler);
	static Messenger serviceMessenger = null;
	private ServiceConnection serviceConnection = new ClientServiceConnection(this);

    abstract void handleServiceMessage(Message msg);	
}
