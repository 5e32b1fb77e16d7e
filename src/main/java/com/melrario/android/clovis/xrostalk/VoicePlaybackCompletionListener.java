/*
 * Resets the shared media player when a voice message finishes and puts the play icon back. It
 * then drops the chat screen's references to the playing item's helper, title and image views.
 */
package com.melrario.android.clovis.xrostalk;

import android.media.MediaPlayer;

class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final lo_chatting chatting;

    VoicePlaybackCompletionListener(lo_chatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.chatting.mediaPlayer.reset();
        this.chatting.titleView.setVisibility(8);
        this.chatting.imageView.setImageResource(R.drawable.chat_voice_play);
        // The helper is disabled before its reference is cleared, and the views are used before
        // being nulled, so this order matters.
        this.chatting.mediaHelper.enabled = false;
        this.chatting.mediaHelper = null;
        this.chatting.titleView = null;
        this.chatting.imageView = null;
    }
}
