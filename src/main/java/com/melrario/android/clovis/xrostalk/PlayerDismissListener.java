/*
 * When the audio popup is dismissed, stops any playback, resets the shared MediaPlayer and sets
 * both time labels back to 00:00.
 */
package com.melrario.android.clovis.xrostalk;

import android.widget.PopupWindow;

class PlayerDismissListener implements PopupWindow.OnDismissListener {
	
	final ChatMessageAdapter host;
	
	PlayerDismissListener(ChatMessageAdapter host) {
		this.host = host;
	}

	@Override
	public void onDismiss() {
		if (host.mediaPlayer.isPlaying()) {
			host.mediaPlayer.stop();
		}
		host.mediaPlayer.reset();
		host.totalTimeView.setText("00:00");
		host.playTimeView.setText("00:00");								
	}

}
