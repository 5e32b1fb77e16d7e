/*
 * Opens the person detail screen for a chat contact when a touch is released, passing the
 * contact's JID without its resource part.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class ContactTouchListener implements View.OnTouchListener {
    final ChatMessageAdapter owner;
    private final String jid;

    ContactTouchListener(ChatMessageAdapter owner, String jid) {
        this.owner = owner;
        this.jid = jid;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        // Action 1 is MotionEvent.ACTION_UP, so only lifting the finger opens the screen, and down
        // or move events fall through.
        case 1:
            Intent intent = new Intent(view.getContext(), lo_person_detail.class);
            // Cuts the JID at the last slash, so "a@host/phone" becomes "a@host". With no slash,
            // lastIndexOf gives -1, and a slash at index 0 also leaves the JID whole.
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
            if (UCService.chatScreen != null) {
                UCService.chatScreen.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            break;
        }
        // Returns false, so the event is not consumed and the view's other touch and click
        // handling still runs.
        return false;
    }
}
