package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;

// Dispatches handler messages to the service
class ServiceHandler extends Handler {
	final fmctoclovisAidlService service;

	ServiceHandler(fmctoclovisAidlService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 1:
			service.forwardToUcService(msg.arg1);
			break;

		case 2:
			PasswordRequest pr = (PasswordRequest) msg.obj;
			service.applyFmcPasswordChange(pr);
			break;

		case 3:
			service.startMainActivity();
			break;

		case 5:
			service.openPersonDetail((FlaggedString) msg.obj);
			break;

		case 6:
			service.requestFmcPassword();
			break;

		case 7:
			service.setPresenceStatus((ContactEntry) msg.obj);
			break;

		default:
			break;
		}

	}
}
