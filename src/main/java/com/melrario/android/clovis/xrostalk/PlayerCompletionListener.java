/*
 * When playback ends, resets the adapter's shared MediaPlayer to idle so it can take a new source,
 * then closes the audio popup.
 */
package com.melrario.android.clovis.xrostalk;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final ChatMessageAdapter host;
	
	PlayerCompletionListener(ChatMessageAdapter host) {
		this.host = host;
	}
	
	@Override
	public void onCompletion(final MediaPlayer mp) {
		host.mediaPlayer.reset();
		host.audioPopup.dismiss();
	}
}
