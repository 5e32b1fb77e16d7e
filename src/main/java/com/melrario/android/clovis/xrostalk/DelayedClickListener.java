/*
 * Posts an empty message with what 0 to the chat screen's handler 500 ms after each click on the
 * view it is attached to.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class DelayedClickListener implements View.OnClickListener {
    final lo_chatting chatting;

    DelayedClickListener(lo_chatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public void onClick(View view) {
        this.chatting.handler.sendEmptyMessageDelayed(0, 500L);
    }
}
