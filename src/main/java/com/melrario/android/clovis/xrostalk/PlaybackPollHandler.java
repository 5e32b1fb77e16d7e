/*
 * Polls the chat screen's media player. While it is playing, each message sends what 5 to the chat
 * handler and schedules the next poll on refreshHandler 200 ms later. The loop therefore stops by
 * itself once playback ends or the player is null.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;

class PlaybackPollHandler extends Handler {
    final lo_chatting chatting;

    PlaybackPollHandler(lo_chatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public void handleMessage(Message message) {
        if ((this.chatting.mediaPlayer != null) && (this.chatting.mediaPlayer.isPlaying())) {
            Message updateMessage = Message.obtain(this.chatting.handler, 5, 0, 0);
            this.chatting.handler.sendMessage(updateMessage);
            this.chatting.refreshHandler.sendEmptyMessageDelayed(0, 200L);
        }
    }
}
