/*
 * Opens the person detail screen for a chat member when a touch ends, with the member's JID
 * stripped of any resource.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class MemberTouchListener implements View.OnTouchListener {
    final ChatMessageAdapter owner;
    private final String jid;

    MemberTouchListener(ChatMessageAdapter owner, String jid) {
        this.owner = owner;
        this.jid = jid;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        // Case 1 is MotionEvent.ACTION_UP, so only the finger lifting triggers the screen.
        case 1:
            Intent intent = new Intent(view.getContext(), lo_person_detail.class);
            // Drops everything from the last slash on, so "m@host/res" becomes "m@host". A missing
            // slash (-1) or a leading one (0) keeps the JID as given.
            int i = this.jid.lastIndexOf("/");
            String str = this.jid;
            if (i > 0) {
                str = this.jid.substring(0, i);
            }
            intent.putExtra("jid", str);
            intent.putExtra("install", true);
            intent.putExtra("mobilenumberview", "Y");
            intent.putExtra("presence", "0");
            intent.putExtra("fmcpresence", "on");
            UCService.active = true;
            view.getContext().startActivity(intent);
            // The slide transition is applied only when a chat screen is open to apply it to.
            if (UCService.chatScreen != null) {
                UCService.chatScreen.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            break;
        }
        // False leaves the touch unconsumed, so other handlers on the view still see it.
        return false;
    }
}
