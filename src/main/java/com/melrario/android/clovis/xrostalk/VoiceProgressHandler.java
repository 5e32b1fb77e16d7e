/*
 * Applies status messages to the chat screen on the handler's thread. Codes 0 and 6 refresh the
 * list with true or false. Codes 1 to 3 show, advance and hide the progress bar. Code 4 hides the
 * bar and toasts the String in obj. Code 5 shows the time left of the playing voice message, and 7
 * toasts a fixed message and hides the bar.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class VoiceProgressHandler extends Handler {
    final lo_chatting chatting;

    VoiceProgressHandler(lo_chatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what){
            case 0:
                this.chatting.refreshList(true);
                break;
            case 1:
                this.chatting.progressBar.setVisibility(0);
                // arg1 becomes the bar's maximum, and later code 2 messages must use the same
                // units in arg1.
                this.chatting.progressBar.setMax(message.arg1);
                this.chatting.progressBar.setProgress(0);
                break;
            case 2:
                this.chatting.progressBar.setProgress(message.arg1);
                break;
            case 3:
                this.chatting.progressBar.setVisibility(8);
                break;
            case 4:
                this.chatting.progressBar.setVisibility(8);
                Toast.makeText(this.chatting, (String)message.obj, 0).show();
                break;
            case 5:
                if (this.chatting.titleView != null) {
                    // Remaining time is duration minus position in milliseconds: 30000 and 12000
                    // leave 18000 to format.
                    int remaining = this.chatting.mediaPlayer.getDuration() - this.chatting.mediaPlayer.getCurrentPosition();
                    this.chatting.titleView.setText(this.chatting.formatDuration(remaining));
                }
                break;
            case 6:
                this.chatting.refreshList(false);
                break;
            case 7:
                Toast.makeText(this.chatting, this.chatting.getResources().getString(R.string.tong_msg196), 0).show();
                this.chatting.progressBar.setVisibility(8);
                break;
        }
    }
}
