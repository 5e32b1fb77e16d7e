/*
 * Forwards incoming chat and memo broadcasts to the settings screen as custom toasts: kind 0 for a
 * chat, kind 1 for a memo, with the "from" and "message" extras; other actions are ignored.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SetupMessageReceiver extends BroadcastReceiver
{

    final lo_setup owner;

    SetupMessageReceiver(lo_setup setup)
    {
        super();
        owner = setup;
    }

    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("com.melrario.android.clovis.action.IN_CHAT_MESSAGE"))
            owner.showCustomToast(0, intent.getStringExtra("from"), intent.getStringExtra("message"));
        else
        if (intent.getAction().equals("com.melrario.android.clovis.action.IN_MEMO_MESSAGE"))
            owner.showCustomToast(1, intent.getStringExtra("from"), intent.getStringExtra("message"));
    }
}
