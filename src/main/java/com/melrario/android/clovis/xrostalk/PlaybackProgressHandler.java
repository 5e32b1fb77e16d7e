/*
 * Shows the media player's current position in the adapter's play-time view when it receives
 * message 0, formatted by the adapter's formatTime.
 */
package com.melrario.android.clovis.xrostalk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class PlaybackProgressHandler extends Handler {
    final ChatMessageAdapter owner;

    PlaybackProgressHandler(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint({"HandlerLeak"})
    public void handleMessage(Message message) {
        // Any message code other than 0 returns at once, and the update is skipped while
        // playTimeView is null.
        switch (message.what) {
            default:
                return;
            case 0:
                if (owner.playTimeView != null) {
                    owner.playTimeView.setText(owner.formatTime(owner.mediaPlayer.getCurrentPosition()));
                }
                break;
        }
    }
}
