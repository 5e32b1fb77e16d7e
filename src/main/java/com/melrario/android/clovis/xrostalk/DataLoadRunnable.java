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
    		this.favorites.connection.i();
    		// Message 1 marks the start of the load before anything is sent.
    		this.favorites.handler.sendMessage(Message.obtain(this.favorites.handler, 1));
    		// The reply listener is registered before the request is sent, so an early reply is
    		// still caught.
    		this.favorites.connection.a(new ListLoadCallback(
                    this.favorites),
                    new b.b.a.b.c_2(b.b.a.c.t.class));
	        this.favorites.preferences.setListType(type);
	        switch (type) {
	        case 0:
	        	this.favorites.requestInfo(argument);
	            break;
	        case 1:
	        	this.favorites.requestCheckList(argument);
	            break;
	        case 2:
	        	this.favorites.requestFavoriteList(argument);
	            break;
	        // Type 7 passes loadedCount as the offset of the next page.
	        case 7:
	            this.favorites.requestSearch(argument, this.favorites.loadedCount);
	        	break;
	        // Unknown types send no request.
	        default:
	            break;
	        }
    	} catch (Exception e) {
			// On any failure the dialog closes and message 2 shows the network-check toast.
			this.favorites.progressDialog.cancel();
			this.favorites.onLoadFailed();
			this.favorites.handler.sendMessage(Message.obtain(this.favorites.handler, 2));
    	}
    }
}
