/*
 * Opens the person detail screen for the profile owner when a touch is released, passing the
 * owner's JID without a resource.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class ProfileTouchListener implements View.OnTouchListener {
    final ChatMessageAdapter owner;
    private final String jid;

    ProfileTouchListener(ChatMessageAdapter owner, String jid) {
        this.owner = owner;
        this.jid = jid;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        // Value 1 is MotionEvent.ACTION_UP, so presses and moves are ignored and only the release
        // acts.
        case 1:
            Intent intent = new Intent(view.getContext(), lo_person_detail.class);
            // Keeps the part before the last slash, turning "p@host/dev" into "p@host". When there
            // is no slash (-1) or it is the first character, the JID stays unchanged.
            int i = jid.lastIndexOf("/");
            String str = this.jid;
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
        // Not consuming the event lets the view's own touch handling continue.
        return false;
    }
}
