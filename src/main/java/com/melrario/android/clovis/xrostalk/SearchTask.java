/*
 * Runs one directory request on a worker thread. It connects, sends message 1, and registers a
 * ListResultListener for IQ packets before sending the request, so the reply can reach
 * owner.onResponse. The mode picks the request: 0 list head, 1 total, 2 list. On any exception it
 * closes the progress dialog, stops the timeout timer and sends message 2.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Message;

class SearchTask
    implements Runnable
{

    final lo_search_member owner;
    private final int mode;
    private final String keyword;

    SearchTask(lo_search_member searchMember, int i, String s)
    {
        owner = searchMember;
        mode = i;
        keyword = s;
    }

    public void run()
    {
        try
        {
            owner.connection.connect();
            owner.handler.sendMessage(Message.obtain(owner.handler, 1));
            // A new listener is added on every run, after connect and before the request goes out.
            owner.connection.addPacketListener(new ListResultListener(owner), new b.b.a.filter.PacketTypeFilter(app.xmpp.query.IQ.class));
            switch (mode)
            {
            case 0:
                owner.requestListHead(keyword);
                break;

            case 1:
                owner.requestTotal(keyword);
                break;

            case 2:
                owner.requestList(keyword);
                break;

            default:
                break;
            }
        }
        catch (Exception exception)
        {
            owner.progressDialog.cancel();
            owner.cancelTimer();
            owner.handler.sendMessage(Message.obtain(owner.handler, 2));
        }
    }
}
