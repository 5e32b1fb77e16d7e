/*
 * Opens the person detail screen for a chat user when a touch is released, handing over the user's
 * JID without a resource.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class UserTouchListener implements View.OnTouchListener {
    final ChatMessageAdapter owner;
    private final String jid;

    UserTouchListener(ChatMessageAdapter owner, String jid) {
        this.owner = owner;
        this.jid = jid;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        // 1 is MotionEvent.ACTION_UP, so the screen opens on release only.
        case 1:
            Intent intent = new Intent(view.getContext(), lo_person_detail.class);
            // Trims the JID at the last slash, e.g. "u@host/pc" to "u@host". A result of -1 (no
            // slash) or 0 (slash first) leaves it untouched.
            int i = jid.lastIndexOf("/");
            String str = jid;
            if (i > 0) {
                str = jid.substring(0, i);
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
        // Returning false keeps the event unconsumed for the view's other handlers.
        return false;
    }
}
