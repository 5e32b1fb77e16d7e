package com.melrario.android.clovis.xrostalk;

class ListLoadCallback implements b.b.a.m {

	final lo_favorites favorites;

    ListLoadCallback(lo_favorites paramService) {
        favorites = paramService;
    }
    
    @Override
    public void a(
            b.b.a.c.ak packet) {
    	// Only packets whose P() equals "list1" are passed on. All others are ignored.
    	if (packet.P().equals("list1")) {
    		favorites.handleListPacket(packet);
        }
    }

}
