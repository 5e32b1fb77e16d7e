/*
 * Stop button for the audio popup. It halts playback if running, resets the shared MediaPlayer,
 * clears both time labels to 00:00 and closes the popup.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class PlayerStopClickListener implements View.OnClickListener {
	
	final ChatMessageAdapter host;
	
	PlayerStopClickListener(ChatMessageAdapter host) {
		this.host = host;
	}
	
	@Override
	public void onClick(final View v) {
		if (host.mediaPlayer.isPlaying()) {
			host.mediaPlayer.stop();
		}
		host.mediaPlayer.reset();
		host.totalTimeView.setText("00:00");
		host.playTimeView.setText("00:00");
		host.audioPopup.dismiss();
	}
}
