/*
 * Tracks the binding to the AIDL service. On connect the binder is wrapped and stored in the
 * activity; on disconnect the field is set back to null, so callers must null-check aidlService.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.melrario.android.aidl.SimpleAidlStub;

class MainServiceConnection implements ServiceConnection {
	
	final MainActivity activity;
	
	MainServiceConnection(MainActivity ma) {
		activity = ma;
	}

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    	Log.d(">> ServiceConnection <<", "onServiceConnected()");
        activity.aidlService = SimpleAidlStub.asInterface(service);
        
        // If UCService.alertPending is set, it is cleared and stop() is called on the new binding.
        // A remote failure is only logged.
        if (UCService.alertPending == true) {
        	UCService.alertPending = false;
        	try {
	        	activity.aidlService.stop();
        	} catch (RemoteException e) {
        		e.printStackTrace();
        	}
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    	Log.d(">> ServiceConnection <<", "onServiceDisconnected()");
        activity.aidlService = null;
    }
}
