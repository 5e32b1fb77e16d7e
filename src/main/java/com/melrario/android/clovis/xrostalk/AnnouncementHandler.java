/*
 * Handler tied to one lo_record_announcements screen, whose reference it keeps in activity;
 * handleMessage switches on msg.what but has no cases, so every message it gets has no effect.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;

class AnnouncementHandler extends Handler {
	final lo_record_announcements activity;
	
	AnnouncementHandler(lo_record_announcements broadcast) {
		activity = broadcast;
	}

	@Override
	public void handleMessage(Message msg)  {
		switch (msg.what)  {
		}
	}
}
