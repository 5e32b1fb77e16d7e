/*
 * Handles the footer load-more button. It shows progress, marks the search done and requests the
 * next page with type 7, using the current text of the search box.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

    final FavoritesHandler handler;

    LoadMoreClickListener(FavoritesHandler paramFavoritesHandler) {
    	handler = paramFavoritesHandler;
    }

	@Override
	public void onClick(View view) {
		handler.favorites.progressDialog.show();
		handler.favorites.markSearchDone();
		handler.favorites.loadList(7, handler.favorites.searchInput.getText()
                .toString());
	}
}
