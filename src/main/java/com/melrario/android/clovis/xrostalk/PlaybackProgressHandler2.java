package com.melrario.android.clovis.xrostalk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Polls playback every 200 ms: each message copies the player's position into the progress bar and
 * queues the next one, so the loop ends by itself once the player is null or no longer playing.
 */
class PlaybackProgressHandler2 extends Handler {
	
	final VoiceRecordDialog owner;
	
	PlaybackProgressHandler2(VoiceRecordDialog owner){
		this.owner = owner;
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message message) {
		if( owner.player != null && owner.player.isPlaying() ){	
			owner.progressBar.setProgress(owner.player.getCurrentPosition());
			owner.progressHandler.sendEmptyMessageDelayed(0, 200);
		}
	}
}
