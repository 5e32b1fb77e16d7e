/*
 * Runs one list request against the server. It connects, posts message 1 so FavoritesHandler
 * applies the mode, registers ListLoadCallback for IQ packets, records the search type and sends
 * the query chosen by type. Any exception cancels the progress dialog and polling, then posts
 * message 2, which the handler shows as a network-check toast.
 */
package com.melrario.android.clovis.xrostalk;

import android.os.Message;

/**
 * 목록 정보 로드 요청.
 *
 */
class DataLoadRunnable implements Runnable {

    final lo_favorites favorites;

    final private int type;
    final private String argument;

    DataLoadRunnable(lo_favorites paramService, int paramType, String paramArgument) {
        favorites = paramService;
        type = paramType;
        argument = paramArgument;
    }

    @Override
    public void run() {
    	try {
    		this.favorites.connection.connect();
    		this.favorites.favoritesHandler.sendMessage(Message.obtain(this.favorites.favoritesHandler, 1));
    		// A new callback is registered on each run, and only packets with ID "list1" reach
    		// onListResult.
    		this.favorites.connection.addPacketListener(new ListLoadCallback(
                    this.favorites),
                    new b.b.a.filter.PacketTypeFilter(app.xmpp.query.IQ.class));
	        // This is stored before the query is sent so FavoritesHandler can read it when results
	        // arrive. With type 7 the handler skips its first progress cancel.
	        this.favorites.prefStore.setSearchTypeOrg(type);
	        switch (type) {
	        case 0:
	        	this.favorites.sendListHeadQuery(argument);
	            break;
	        case 1:
	        	this.favorites.sendTotalCountQuery(argument);
	            break;
	        case 2:
	        	this.favorites.sendListCodeQuery(argument);
	            break;
	        // Type 7 passes pageOffset as the offset of the next page.
	        case 7:
	            this.favorites.sendTotalQuery(argument, this.favorites.pageOffset);
	        	break;
	        // Any other type sends no query, but the connection and listener are still set up.
	        default:
	            break;
	        }
    	} catch (Exception e) {
			this.favorites.progressDialog.cancel();
			this.favorites.cancelPoll();
			this.favorites.favoritesHandler.sendMessage(Message.obtain(this.favorites.favoritesHandler, 2));
    	}
    }
}
