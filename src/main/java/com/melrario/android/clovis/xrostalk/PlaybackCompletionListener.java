/*
 * When playback ends, returns the voice dialog to its ready-to-play state: play icon, playing
 * cleared, player reset for the next setDataSource, and progress back to zero.
 */
package com.melrario.android.clovis.xrostalk;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final VoiceRecordDialog owner;
	
	PlaybackCompletionListener(VoiceRecordDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		owner.recordButton.setImageResource(R.drawable.chat_button_play);
		owner.playing = false;
		owner.player.reset();
		owner.progressBar.setProgress(0);
	}
}
