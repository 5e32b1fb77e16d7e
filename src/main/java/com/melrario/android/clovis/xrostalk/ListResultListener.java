package com.melrario.android.clovis.xrostalk;

class ListResultListener
    implements b.b.a.m
{

    final lo_search_member owner;

    ListResultListener(lo_search_member searchMember)
    {
        owner = searchMember;
    }

    /**
     * Only packets for which P() returns "list1" reach onResponse; others are dropped.
     */
    public void a(b.b.a.c.ak packet)
    {
        if (packet.P().equals("list1"))
            owner.onResponse(packet);
    }
}
