/*
 * Runs a 200 ms loop while the adapter's media player is playing. Each tick posts message 0 to
 * uiHandler and schedules the next tick on progressHandler.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;

class PlaybackTickHandler extends Handler {
    final ChatMessageAdapter owner;

    PlaybackTickHandler(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // The loop stops by itself once the player is null or no longer playing, because no
        // further tick is queued.
        if ((owner.mediaPlayer != null) && (owner.mediaPlayer.isPlaying())) {
            owner.uiHandler.sendMessage(Message.obtain(owner.uiHandler, 0, 0, 0));
            owner.progressHandler.sendEmptyMessageDelayed(0, 200L);
        }
    }
}
