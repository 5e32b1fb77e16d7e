/*
 * FavoritesHandler runs this on the UI thread for search type 2; it redraws the organization tree
 * and re-expands its groups.
 */
package com.melrario.android.clovis.xrostalk;

class RefreshListRunnable implements Runnable {

    final FavoritesHandler handler;

    RefreshListRunnable(FavoritesHandler paramFavoritesHandler) {
    	handler = paramFavoritesHandler;
    }

    @Override
    public void run() {
    	handler.favorites.orgAdapter.notifyDataSetChanged();
    	handler.favorites.expandGroups();
    }
}
