/*
 * Sends the chat input when the Enter key arrives through the editor action callback. The message
 * format matches SendClickListener. Enter always clears the input and consumes the event, even
 * when there is no room or no text.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.KeyEvent;
import android.widget.TextView;

class SendOnEnterListener implements TextView.OnEditorActionListener {
    final lo_chatting chatting;

    SendOnEnterListener(lo_chatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        // Key code 66 is Enter. A null event, as some keyboards send for their action button, is
        // not handled here and returns false.
        if (event != null && event.getKeyCode() == 66) {
            // Without a room id the typed text is discarded, not kept for later.
            if (this.chatting.roomId.length() <= 0) {
                this.chatting.messageInput.setText("");
                handled = true;
            } else {
                String text = this.chatting.messageInput.getText().toString();
                if (text.length() <= 0) {
                    this.chatting.messageInput.setText("");
                    handled = true;
                } else {
                    String jid = this.chatting.prefs.getJid();
                    String sender = jid + "/" + UCService.platformName + ":"
                            + this.chatting.prefs.getMyName();
                    long now = System.currentTimeMillis();
                    UCService.sendChatMessage(this.chatting.roomId, this.chatting.memberIds,
                            sender, "text", text, Long.toString(now));
                    this.chatting.messageInput.setText("");
                    handled = true;
                }
            }
        }
        // False lets the editor apply its default action for events other than Enter.
        return handled;
    }
}
