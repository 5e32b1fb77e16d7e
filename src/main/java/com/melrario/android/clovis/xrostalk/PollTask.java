/*
 * Timer task for lo_favorites. While pollTimer is set, it posts message 2 to favoritesHandler,
 * cancels polling and disconnects a live connection.
 */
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
		// Does nothing once pollTimer is null.
		if( explorer.pollTimer != null ) {
			explorer.favoritesHandler.sendMessage(Message.obtain(explorer.favoritesHandler,2));
			
			explorer.cancelPoll();
			
			if( explorer.connection.isConnected()) {
				explorer.connection.disconnect();
			}			
		}
	}
}
