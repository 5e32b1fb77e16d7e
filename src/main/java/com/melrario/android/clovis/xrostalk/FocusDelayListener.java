/*
 * Posts an empty message with what 0 to the chat screen's handler 500 ms after every focus change,
 * whether focus was gained or lost.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class FocusDelayListener implements View.OnFocusChangeListener {
    final lo_chatting chatting;

    FocusDelayListener(lo_chatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.chatting.handler.sendEmptyMessageDelayed(0, 500L);
    }
}
