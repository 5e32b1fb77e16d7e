package com.melrario.android.clovis.xrostalk;

import android.os.Message;

import java.util.TimerTask;

class PollTask extends TimerTask {
    final lo_favorites explorer;
    PollTask(lo_favorites explorer){
        super();
        this.explorer = explorer;
    }

    @Override
	public void run() {
		if( explorer.pollTimer != null ) {
			explorer.handler.sendMessage(Message.obtain(explorer.handler,2));
			
			explorer.updateList();
			
			if( explorer.session.needsUpdate()) {
				explorer.session.update();
			}			
		}
	}
}
