/*
 * Opens the chat room info screen with the member list, room name and room id when clicked. It
 * starts that screen for a result with request code 6, using a slide-in-from-right transition.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.View;

class RoomInfoClickListener implements View.OnClickListener {
    final lo_chatting chatting;

    RoomInfoClickListener(lo_chatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public void onClick(View view) {
        Intent infoIntent = new Intent(this.chatting, lo_chatroom_info.class);
        // The own account leads the list as "jid:name;" followed by memberIds as stored: jid
        // "a@host" and name "Ann" give "a@host:Ann;" plus the rest.
        infoIntent.putExtra(
                "members",
                this.chatting.prefs.getJid() + ':' + this.chatting.prefs.getMyName()
                        + ';' + this.chatting.memberIds);
        infoIntent.putExtra("roomname", UCService.chatDb.getRoomName(this.chatting.roomId));
        infoIntent.putExtra("roomid", this.chatting.roomId);
        UCService.active = true;
        this.chatting.startActivityForResult(infoIntent, 6);
        this.chatting.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
