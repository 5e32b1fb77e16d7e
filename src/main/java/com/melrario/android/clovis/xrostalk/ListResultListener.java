package com.melrario.android.clovis.xrostalk;

class ListResultListener
    implements b.b.protocol.PacketListener
{

    final lo_search_member owner;

    ListResultListener(lo_search_member searchMember)
    {
        owner = searchMember;
    }

    /**
     * Only packets for which getPacketID() returns "list1" reach onResponse; others are dropped.
     */
    public void processPacket(app.xmpp.query.Packet packet)
    {
        if (packet.getPacketID().equals("list1"))
            owner.onResponse(packet);
    }
}
