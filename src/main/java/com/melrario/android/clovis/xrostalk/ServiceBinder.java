/*
 * Binder stub that turns every incoming call into a Message on the service's handler, so the work
 * runs on that handler's thread. Each method has its own what code: reset 3, setLevel 1, setDelay
 * 2, setFlag 5, setOption 7 and release 6. Arguments travel either in arg1 or wrapped in a small
 * object.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Message;
import android.util.Log;

import com.melrario.android.aidl.FmcToClovisStub;

class ServiceBinder extends FmcToClovisStub {

	final fmctoclovisAidlService	service;

	ServiceBinder (fmctoclovisAidlService s)
	{
		super();
		this.service = s;
	}

	@Override
	public void reset() {
		service.handler.sendMessage(Message.obtain(service.handler, 3, 0));
	}
	
	@Override
	public void setLevel(int level) {
		Log.d("fmctoclovisAidlService", "sipRegiStatus()");
		// The level value rides in the message's arg1.
		service.handler.sendMessage(Message.obtain(service.handler, 1, level, 0));
	}
	
	@Override
	public void setDelay(String password) {
		service.handler.sendMessage(Message.obtain(service.handler, 2, new PasswordRequest(password)));
	}

	@Override
	public void setFlag(String message, boolean flag) {
		// The message text and the flag travel together in a single FlaggedString object.
		service.handler.sendMessage(Message.obtain(service.handler, 5, new FlaggedString(message,flag)));
	}
	
	@Override
	public void setOption(String id, boolean sent, boolean delivered) {
		service.handler.sendMessage(Message.obtain(service.handler, 7, new ContactEntry(id, sent, delivered)));
	}	
	
	@Override
	public void 	release ()		
	{	
		service.handler.sendMessage(Message.obtain(service.handler, 6, 0));	
	}

}
