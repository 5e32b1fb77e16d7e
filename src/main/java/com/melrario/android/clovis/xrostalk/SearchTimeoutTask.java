/*
 * Timer task that ends a member search which got no reply in time. If owner.timeoutTimer is still
 * set, it sends message 2, cancels the timer and disconnects an open connection.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Message;

import java.util.TimerTask;

class SearchTimeoutTask extends TimerTask
{

    final lo_search_member owner;

    SearchTimeoutTask(lo_search_member searchMember)
    {
        super();
        owner = searchMember;
    }

    public void run()
    {
        if (owner.timeoutTimer != null)
        {
            owner.handler.sendMessage(Message.obtain(owner.handler, 2));
            owner.cancelTimer();
            if (owner.connection.isConnected())
                owner.connection.disconnect();
        }
    }
}
