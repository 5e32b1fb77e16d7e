/*
 * Sends the text in the chat input as a "text" message to the current room and clears the input.
 * Nothing happens when there is no room id or the input is empty.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final lo_chatting chatting;

    SendClickListener(lo_chatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public void onClick(View view) {
        if (this.chatting.roomId.length() > 0) {
            String text = this.chatting.messageInput.getText().toString();
            if (text.length() > 0) {
                String jid = this.chatting.prefs.getJid();
                // The sender is "jid/platform:name", for example "a@host/android:Ann" if the
                // platform name is "android".
                String sender = jid + "/" + UCService.platformName + ":"
                        + this.chatting.prefs.getMyName();
                long now = System.currentTimeMillis();
                UCService.sendChatMessage(this.chatting.roomId, this.chatting.memberIds, sender,
                        "text", text, Long.toString(now));
                this.chatting.messageInput.setText("");
            }
        }
    }
}
