/*
 * Leaves select mode on both the organization tree and the search result list. It clears the
 * store's selection and the UCService selections, then redraws the tree.
 */
package com.melrario.android.clovis.xrostalk;

class FinishSyncRunnable implements Runnable {

	final lo_favorites favorites;

    FinishSyncRunnable(lo_favorites paramFavorites) {
        favorites = paramFavorites;
    }

    @Override
    public void run() {
        UCService.orgSelectMode = false;
        favorites.orgAdapter.selectMode = false;
        UCService.presenceStore.clearSelection();
        favorites.orgAdapter.notifyDataSetChanged();

        // The next step casts the search list's adapter, so it relies on FavoritesHandler having
        // already bound a SearchResultAdapter.
        UCService.orgHasChecks = false;
        ((SearchResultAdapter) favorites.searchListView.getAdapter()).selectMode = false;
        UCService.clearSelections();
    }
}
