package com.melrario.android.clovis.xrostalk;

class ListLoadCallback implements b.b.protocol.PacketListener {

	final lo_favorites favorites;

    ListLoadCallback(lo_favorites paramService) {
        favorites = paramService;
    }
    
    @Override
    public void processPacket(
            app.xmpp.query.Packet packet) {
    	// Only packets whose getPacketID() equals "list1" are passed on. All others are ignored.
    	if (packet.getPacketID().equals("list1")) {
    		favorites.onListResult(packet);
        }
    }

}
