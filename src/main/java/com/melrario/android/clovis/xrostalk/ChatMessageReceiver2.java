/*
 * Forwards incoming chat and memo broadcasts to the member-search screen as custom toasts.
 * onReceive checks the action and passes the "from" and "message" extras to showCustomToast, with
 * kind 0 for a chat and 1 for a memo; other actions do nothing.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatMessageReceiver2 extends BroadcastReceiver
{

    final lo_search_member owner;

    ChatMessageReceiver2(lo_search_member searchMember)
    {
        super();
        owner = searchMember;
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
